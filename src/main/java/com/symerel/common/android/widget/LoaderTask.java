/*
 * Worker loop run on the adapter's thread pool. It waits on the adapter's gate, takes the next
 * slot from the bitmap cache, stores that position's bitmap in the cache and posts a NotifyTask to
 * the main thread. It stops once the adapter is released or the cache has no slot left.
 */
package com.symerel.common.android.widget;

import android.graphics.Bitmap;
import android.os.Process;

final class LoaderTask implements Runnable {
	// ImageAdapter.release() sets released = true and recycles bitmaps,
	// setting them null.
	
	@Override
	public final void run() {
		while (!adapter.released) {
			adapter.gate.awaitReady();
			
			final int position = adapter.cache.acquireSlot();
			// No pending or free slot remains, so this worker ends; a slot that failed to load is
			// not handed out again until release() resets the slots.
			if (position == -1)
				break;
			final Bitmap bmp;
			try {
				bmp = adapter.source.getBitmap(position);
			} catch (Throwable e) {
				final String emsg = String.format("ScImageGridView decodeBitmap(%d) cause %s", position, e);
				final int tid = Process.myTid();
				String.format("[TID:%4x] %s", tid, emsg);
				continue;
			}
			
			adapter.cache.bitmaps[position] = bmp;
			
			// Checked again after the store, since release() may have run during the load.
			if (adapter.released)
				break;
			ImageAdapter.mainHandler.post(new NotifyTask(this, position));
		}
	}
	
	final ImageAdapter adapter;
	
	LoaderTask(ImageAdapter adapter) {
		this.adapter = adapter;
	}
}
