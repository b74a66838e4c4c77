/*
 * Request fields for auone.photoapi.media.getTakenDateCountList: JSON output, a year, month or day
 * grouping and a page number, with the parsed reply held in response.
 */
package com.symerel.common.web.auone.photoapi;

/**
 * メディアの撮影日ごとの登録枚数のカウント情報を取得するリクエスト。
 */
public class MediaGetTakenDateCountList extends ApiBase {
	/**
	 * メソッド名
	 */
	public String method = "auone.photoapi.media.getTakenDateCountList";
	
	/**
	 * 取得結果の形式
	 */
	public String format = "json";
	
	/**
	 * レスポンスデータの集計単位を指定します。(year/month/day)
	 */
	public MediaGetTakenDateCountList$enumPerPageCondition per_page_condition;
	
	/**
	 * 取得するページを指定します。
	 */
	public int page;
	
	public MediaGetTakenDateCountList$Response response;
}
