/*
 * Runs forever on a pool thread, looping: wait until both gates of the owning queue are open, then
 * take one item for that queue's service and resolve it through a FileDownloadAdapter. The
 * miniOnly flag fixed at construction is passed to take on every turn.
 */
package com.symerel.common.web;

final class DownloadWorker implements Runnable
{
	final ThreadedDownloadQueue owner;
	boolean miniOnly;

	DownloadWorker(ThreadedDownloadQueue owner, boolean miniOnly)
	{
		this.owner = owner;
		this.miniOnly = miniOnly;
	}

	@Override
	public final void run()
	{
		// log output is stripped; the messages are still formatted
		String.format("DownloadManager(TID:%x) run(miniOnly:%s)", Thread.currentThread().getId(),
		              miniOnly ? "true" : "false");

		while (true)
		{
			// The internal gate is closed by refreshAsync and reopened in
			// ServiceRefreshTask.onPostExecute, so workers pause at this point during a list
			// refresh.
			owner.internalSignal.awaitReady();
			String.format("DownloadManager(TID:%x) internalSignal ok", Thread.currentThread().getId());

			owner.externalSignal.awaitReady();
			String.format("DownloadManager(TID:%x) externalSignal ok", Thread.currentThread().getId());

			owner.take(owner.getServiceId(), miniOnly, new FileDownloadAdapter(this));
		}
	}
}
