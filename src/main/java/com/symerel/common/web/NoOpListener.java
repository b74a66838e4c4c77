/*
 * A SyncEventListener whose three callbacks all do nothing, for callers that need a listener but
 * want no events.
 */
package com.symerel.common.web;

import java.util.Date;

final class NoOpListener implements SyncEventListener
{
	@Override
	public final void onFinished()
	{
	}

	@Override
	public final void onStatus(String status)
	{
	}

	@Override
	public final void onDatedEntry(String entry, Date updateTime)
	{
	}
}
