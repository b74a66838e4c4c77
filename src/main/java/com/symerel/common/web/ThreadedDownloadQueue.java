/*
 * On construction, starts a fixed pool of four low-priority download workers that loop for the
 * life of the pool, two with miniOnly true and two with it false. Two gates control the workers:
 * each worker takes its next item only after passing both, and both start open. Subclasses supply
 * the service id and the download request chains the workers use.
 */
package com.symerel.common.web;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.symerel.common.extensions.PermitGate;

public abstract class ThreadedDownloadQueue extends BlockingDownloadQueue
{

	/**
	 * Closed by refreshAsync during a list refresh and reopened when the refresh task finishes.
	 */
	PermitGate internalSignal; // gate

	/**
	 * Also awaited by every worker before each item, right after the internal gate.
	 */
	PermitGate externalSignal; // gate

	ThreadPoolExecutor executor;

	public ThreadedDownloadQueue()
	{
		internalSignal = new PermitGate(true);
		externalSignal = new PermitGate(true);

		List<DownloadWorker> workers = new ArrayList<DownloadWorker>();

		workers.add(new DownloadWorker(this, true));
		workers.add(new DownloadWorker(this, true));
		workers.add(new DownloadWorker(this, false));
		workers.add(new DownloadWorker(this, false));

		// Core and maximum sizes equal the worker count, so each endless worker holds its own
		// thread; a fifth task would wait in the queue forever.
		executor = new ThreadPoolExecutor(workers.size(), workers.size(), 10, TimeUnit.SECONDS,
		                                  new LinkedBlockingQueue<Runnable>(),
		                                  new LowPriorityThreadFactory(this));
		for (DownloadWorker w : workers)
			executor.execute(w);
	}

	public abstract int getServiceId();

	protected abstract HttpRequestStep createRequest(final String serviceDomain, String id,
	                                                 BitmapKind bitmapKind, File target);
}
