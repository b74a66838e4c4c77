/*
 * Pairs a name with an epoch-millisecond time as the unit handed to cache sync.
 */
package com.symerel.common.web;

public final class TimestampedEntry
{
	public String title;
	public long timestamp;

	public TimestampedEntry(String title, long timestamp)
	{
		this.title = title;
		this.timestamp = timestamp;
	}
}
