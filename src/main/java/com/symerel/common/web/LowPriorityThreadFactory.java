/*
 * Makes plain threads at minimum priority for the download worker pool, so downloads run below
 * normal-priority threads.
 */
package com.symerel.common.web;

import java.util.concurrent.ThreadFactory;

final class LowPriorityThreadFactory implements ThreadFactory
{
	final ThreadedDownloadQueue owner;

	LowPriorityThreadFactory(ThreadedDownloadQueue owner)
	{
		this.owner = owner;
	}

	@Override
	public final Thread newThread(Runnable runnable)
	{
		final Thread newThread = new Thread(runnable);
		newThread.setPriority(Thread.MIN_PRIORITY);
		return newThread;
	}
}
