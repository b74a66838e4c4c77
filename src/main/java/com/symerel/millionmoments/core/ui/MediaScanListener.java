/*
 * Receives the media scanner's completion for a saved page photo and hands the sharing of that
 * file to ShareImageRunnable.
 */
package com.symerel.millionmoments.core.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;

import java.io.File;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final SavePagePhotoCallback parent;
    private final File file;
    private final SdnaActivity activity;

    MediaScanListener(SavePagePhotoCallback parent, File file, SdnaActivity activity) {
        this.parent = parent;
        this.file = file;
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Continue on the main thread
        new Handler(ScApp.getAppContext().getMainLooper()).post(new ShareImageRunnable(
                MediaScanListener.this, file, activity));
    }
}
