package com.symerel.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One worker thread that runs the queued ImageTasks in order: it waits for the task's file (if
 * any), decodes it, hands the bitmap to the task's CachedImage and then calls the task's cancel,
 * the one completion hook an ImageTask has. CachedImage.cancelAll clears the queue and cancels the
 * fetch and decode in progress.
 */
final class BitmapLoader implements Runnable {

    final BlockingQueue<ImageTask> requestQueue = new LinkedBlockingQueue<ImageTask>();

    /** The options of the decode in progress, or null. */
    volatile BitmapFactory.Options currentOptions;

    /** The fetch being waited for, or null. */
    volatile Future<File> currentFetch;

    BitmapLoader() {
        final Thread worker = new Thread(this, "BitmapLoader");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public void run() {
        while (true) {
            final ImageTask task;
            try {
                task = requestQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                load(task);
            } catch (RuntimeException e) {
                // One failing task must not stop the loader for all images.
                e.printStackTrace();
            }
        }
    }

    private void load(final ImageTask task) {
        final Future<File> fetch = task.fetchFile();
        if (fetch != null) {
            currentFetch = fetch;
            try {
                fetch.get();
            } catch (CancellationException e) {
                task.cancel();
                return;
            } catch (InterruptedException e) {
                task.cancel();
                return;
            } catch (ExecutionException e) {
                e.printStackTrace();
                task.cancel();
                return;
            } finally {
                currentFetch = null;
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = task.decode(task.request.path, currentOptions = new BitmapFactory.Options());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            currentOptions = null;
        }
        if (bitmap != null) {
            task.request.setBitmap(bitmap);
        }
        task.cancel();
    }
}
