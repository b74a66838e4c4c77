package com.symerel.common.web;

import java.util.Date;

/**
 * Receives one callback per record returned by a records request.
 */
public interface RecordListener
{
	void onRecord(String id, String recordTitle, String mediaId, Integer mediaType, Integer bitmapByte, Date cDate, String bitmapUrl, String bitmapOriginalUrl);
}
