/*
 * Drains the upload queue forever on its own thread. Items are uploaded one at a time, in arrival
 * order, through service 1, and each step is shown through an UploadNotifier. An interrupt while
 * waiting for the next item ends the thread.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;
import com.symerel.common.web.ServiceRegistry;

import java.io.File;
import java.io.IOException;

final class UploadRunnable implements Runnable {

	final UploadWorkerQueue owner;

	UploadRunnable(UploadWorkerQueue owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			UploadNotifier notifier = new UploadNotifier();

			// One notifier, and so one notification, serves every upload this thread handles.
			notifier.start();

			while (true) {
				try {
					// Blocks until an item is queued.
					final UploadItem p = owner.pending.take();

					notifier.showUploading();

					// A failed upload is not retried; after showFailed the item is gone.
					ServiceRegistry.getService(1).uploadFile(null, new File(p.path), p.comment);

					notifier.showDone();
				} catch (IOException e) {
					notifier.showFailed();
					e.printStackTrace();
				} catch (AccessDeniedException e) {
					// These session and access errors are reported as a failed upload; the worker
					// thread keeps running.
					notifier.showFailed();
					e.printStackTrace();
				} catch (InvalidResponseException e) {
					notifier.showFailed();
					e.printStackTrace();
				} catch (ExpiredSessionException e) {
					notifier.showFailed();
					e.printStackTrace();
				} catch (ApiException e) {
					notifier.showFailed();
					e.printStackTrace();
				} catch (ServerException e) {
					notifier.showFailed();
					e.printStackTrace();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
