/*
 * One year of taken-date counts, with its label and per-month entries in month_list.
 */
package com.symerel.common.web.auone.photoapi;

public class MediaGetTakenDateCountList$Response$Year extends ApiBase {
	/**
	 * 年
	 */
	public String year;
	
	/**
	 * 月ごとの集計一覧
	 */
	public MediaGetTakenDateCountList$Response$Year$Month[] month_list;
}
