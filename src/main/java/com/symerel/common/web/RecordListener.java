/*
 * Callback for one record's ids, file name, size, date, url and memo.
 */
package com.symerel.common.web;

import java.util.Date;

public interface RecordListener
{
	void onRecord(String id, String originalId, String fileName, Integer width, Integer height, Date date, String url, String memo);
}
