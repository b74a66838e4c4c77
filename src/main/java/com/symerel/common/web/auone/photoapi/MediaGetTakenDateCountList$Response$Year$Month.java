/*
 * A month label and the photo count for that month within a year.
 */
package com.symerel.common.web.auone.photoapi;

public class MediaGetTakenDateCountList$Response$Year$Month extends ApiBase {
	/**
	 * 月
	 */
	String month;
	
	/**
	 * その月の写真の枚数
	 */
	int count;
}
