package com.symerel.common.web;

import java.util.Collection;
import java.util.Date;

/**
 * Records each record's title and creation time for a later cache sync, then forwards the call
 * unchanged. A null creation date throws before the delegate is called.
 */
final class RecordCollectingListener implements RecordListener
{
	final MediaServiceBase service;
	private final Collection<TimestampedEntry> collected;
	private final RecordListener delegate;

	 RecordCollectingListener(MediaServiceBase service, Collection<TimestampedEntry> collected,
			                   RecordListener delegate)
	{
		this.service = service;
		this.collected = collected;
		this.delegate = delegate;
	}

	@Override
	public final void onRecord(String id, String recordTitle, String mediaId, Integer mediaType,
			                    Integer bitmapByte, Date cDate, String bitmapUrl, 
			                    String bitmapOriginalUrl)
	{
		collected.add(new TimestampedEntry(recordTitle, cDate.getTime()));
		delegate.onRecord(id, recordTitle, mediaId, mediaType, bitmapByte, cDate, bitmapUrl,
		                  bitmapOriginalUrl);
	}
}
