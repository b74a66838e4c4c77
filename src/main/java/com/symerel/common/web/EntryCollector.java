/*
 * Adapts DatedItemListener for a refresh: each page item becomes a TimestampedEntry in the task's
 * shared list, and the task's found count rises for progress reports.
 */
package com.symerel.common.web;

import java.util.Collection;
import java.util.Date;

final class EntryCollector implements DatedItemListener
{
	final ServiceRefreshTask task;
	private final Collection<TimestampedEntry> collected;

	EntryCollector(ServiceRefreshTask task, Collection<TimestampedEntry> collected)
	{
		this.task = task;
		this.collected = collected;
	}

	@Override
	public final void onDatedItem(String bitmapName, Date dateInfo)
	{
		// getTime gives epoch milliseconds; a null date throws here before the count changes.
		collected.add(new TimestampedEntry(bitmapName, dateInfo.getTime()));
		++task.foundCount;
	}

}
