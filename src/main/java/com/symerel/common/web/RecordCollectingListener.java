package com.symerel.common.web;

import java.util.Collection;
import java.util.Date;

/**
 * Records each record's original id and date for a later cache sync, then forwards the call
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
	public final void onRecord(String id, String originalId, String fileName, Integer width,
			                    Integer height, Date date, String url, 
			                    String memo)
	{
		collected.add(new TimestampedEntry(originalId, date.getTime()));
		delegate.onRecord(id, originalId, fileName, width, height, date, url,
		                  memo);
	}
}
