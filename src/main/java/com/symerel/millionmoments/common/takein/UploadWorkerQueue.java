/*
 * Holds the unbounded queue of pending uploads and starts the single thread that consumes it. The
 * queue is created before the thread starts, so the thread never finds pending unset.
 */
package com.symerel.millionmoments.common.takein;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class UploadWorkerQueue {

	public BlockingQueue<UploadItem> pending;

	public UploadWorkerQueue() {
		pending = new LinkedBlockingQueue<UploadItem>();

		(new Thread(new UploadRunnable(this))).start();
	}
}
