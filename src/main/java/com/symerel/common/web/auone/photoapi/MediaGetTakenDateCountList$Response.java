/*
 * Reply of the taken-date count request, holding paging fields and year_list of per-year counts.
 * The constructor hands the JSONObject to ApiBase and may throw JSONException. total and
 * per_page_condition are typed Object, so their shape is left open.
 */
package com.symerel.common.web.auone.photoapi;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaGetTakenDateCountList$Response extends ApiBase {
	public MediaGetTakenDateCountList$Response(JSONObject json) throws JSONException {
		super(json);
	}
	
	/**
	 * ヒットした総データ数
	 */
	public int count;
	
	/**
	 * 合計
	 */
	public Object total;
	
	/**
	 * 「per_page_condition」フィールドで指定したデータによって構成されるグループ単位の数
	 */
	public int per_page_count;
	
	/**
	 * 1ページあたりの最大件数
	 */
	public int per_page;
	
	/**
	 * 有効なper_page_conditionの内容
	 */
	public Object per_page_condition;
	
	/**
	 * 「page」フィールドで指定したページ番号
	 */
	public int page;
	
	/**
	 * ページ総数
	 */
	public int pages;
	
	/**
	 * 次のページがあるかどうか
	 */
	public boolean has_next_page;
	
	/**
	 * 年ごとの集計一覧
	 */
	public MediaGetTakenDateCountList$Response$Year[] year_list;
}
