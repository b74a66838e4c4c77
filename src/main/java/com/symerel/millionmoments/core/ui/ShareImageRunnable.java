/*
 * Runs on the main thread after a saved image is scanned, sending it as image/jpeg through an
 * ACTION_SEND intent to the package named by sharePackageName.
 */
package com.symerel.millionmoments.core.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.millionmoments.core.AppStringIds;

import java.io.File;

final class ShareImageRunnable implements Runnable {

    final MediaScanListener scanListener;
    private final File file;
    private final SdnaActivity activity;

    ShareImageRunnable(MediaScanListener scanListener, File file, SdnaActivity activity) {
        this.scanListener = scanListener;
        this.file = file;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // The file must already have a media store entry. A null result throws AssertionError,
            // which the catch below does not handle.
            ScMediaStoreImages images = ScMediaStoreImages.fromFile(file);
            if (images == null) {
                throw new AssertionError();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, images.getUri());
            // Limiting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that app is absent, and the catch turns this into the
            // install prompt.
            shareIntent.setPackage(ScApp.getAppContext().getString(
                    AppStringIds.sharePackageName));
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            BackupActions.promptInstallApp(activity);
        }
    }
}
