/*
 * The first use of this class creates a single static worker queue, whose constructor starts the
 * upload thread. enqueue never blocks, because the queue is unbounded.
 */
package com.symerel.millionmoments.common.takein;

public final class UploadQueue {

	static UploadWorkerQueue queue = new UploadWorkerQueue();

	public static void enqueue(String path, String comment) {
		queue.pending.add(new UploadItem(path, comment));
	}
}
