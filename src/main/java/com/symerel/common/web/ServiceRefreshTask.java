/*
 * Refreshes a service's item list in the background: one count fetch and two interleaved page
 * fetchers run on a two-thread pool and collect TimestampedEntry items into a shared list. On
 * success the entries are synced into the cache for both MINI and LARGE kinds and the task returns
 * 1, while failures map to 0 or negative codes. Progress updates report foundCount against
 * totalCount, and onPostExecute hands the result to the listener and reopens the workers' internal
 * gate.
 */
package com.symerel.common.web;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.auone.photoapi.InvalidTokenException;
import com.symerel.common.web.auone.photoapi.RateLimitException;

final class ServiceRefreshTask extends AsyncTask<Void, Void, Integer>
{

	private final ProgressListener listener;
	final MediaServiceBase service;
	/**
	 * Written by the fetchers on pool threads and read on the UI thread in onProgressUpdate,
	 * together with totalCount.
	 */
	int foundCount = 0;
	int totalCount;

	ServiceRefreshTask(MediaServiceBase service, ProgressListener loader)
	{
		this.service = service;
		listener = loader;
	}

	void publishEmptyProgress()
	{
		publishProgress((Void) null);
	}

	@Override
	protected final Integer doInBackground(final Void[] args)
	{
		final int N_THREADS = 2;
		final int JSON_CALL_COUNT = 2;

		List<Callable<Object>> tasks = new ArrayList<Callable<Object>>();
		tasks.add(new FirstPageFetcher(this));
		Collection<TimestampedEntry> entries = Collections
				.synchronizedList(new ArrayList<TimestampedEntry>());
		DatedItemListener updateListener = new EntryCollector(this, entries);

		for (int i = 1; i <= JSON_CALL_COUNT; ++i)
			tasks.add(new PageRangeFetcher(this, i, updateListener));

		// Two threads serve three tasks, so the third waits in the unbounded queue until one of
		// the first two finishes.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(N_THREADS, N_THREADS, 10,
		                                                     TimeUnit.SECONDS,
		                                                     new LinkedBlockingQueue<Runnable>());
		try
		{

			// invokeAll blocks until all three tasks are done, so f.get below never waits and only
			// reports a failure.
			List<Future<Object>> futures = executor.invokeAll(tasks);
			for (Future f : futures)
				f.get(); // rethrows a task's failure
		} catch (InterruptedException ex)
		{
			// An interrupt only prints its trace, so the sync below still runs on whatever entries
			// were gathered and the task returns 1.
			ex.printStackTrace();
		} catch (ExecutionException ex)
		{
			// The first failed future decides the code: an IOException gives -1, a
			// RateLimitException -2 and an InvalidTokenException -3, while any other cause gives
			// 0.
			if (ex.getCause() instanceof IOException)
				return -1;
			if (ex.getCause() instanceof RateLimitException)
				return -2;
			if (ex.getCause() instanceof InvalidTokenException)
				return -3;
			return 0;
		} finally
		{
			// Runs on every path, so the pool's threads are released even when a task fails.
			executor.shutdownNow();
		}
		service.syncService(service.getServiceId(), entries.iterator(), listener,
		                    BitmapKind.MINI, BitmapKind.LARGE);
		publishEmptyProgress();

		return 1;
	}

	@Override
	protected final void onPostExecute(Integer result)
	{
		// Every result code, including failures, reaches the listener, and the gate is reopened on
		// every outcome so the workers resume.
		listener.deletePagesOfBook(result);
		service.internalSignal.setReady(true);
	}

	@Override
	protected final void onProgressUpdate(Void[] args)
	{
		listener.onRangeProgress(foundCount, totalCount);
	}
}
