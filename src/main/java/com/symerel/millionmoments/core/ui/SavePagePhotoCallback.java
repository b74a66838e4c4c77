/*
 * When the save dialog is confirmed, writes the page bitmap as a JPEG into the app's picture
 * directory, then asks the media scanner to index it. Sharing follows in MediaScanListener once
 * the scan completes.
 */
package com.symerel.millionmoments.core.ui;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.symerel.common.BoolCallback;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.WrappedException;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.millionmoments.core.AppPreferences;

import java.io.File;
import java.util.Calendar;

final class SavePagePhotoCallback implements BoolCallback {


    final SaveBitmapDialogFactory owner;
    private final Bitmap bitmap;
    private final SdnaActivity activity;

    SavePagePhotoCallback(SaveBitmapDialogFactory owner, Bitmap bitmap, SdnaActivity activity) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean value) {
        if (value) {
            // Names the file from the current time in milliseconds, so 12345 gives page_12345.jpg.
            // Two saves in the same millisecond get the same name.
            String fileName = String.format("page_%d.jpg", Calendar.getInstance().getTimeInMillis());
            File bitmapFile = new File(AppPreferences.pictureDir, fileName);
            try {
                // Later steps use the File returned by saveBitmap, not the one built above.
                bitmapFile = ImageUtils.saveBitmap(bitmap, bitmapFile, Bitmap.CompressFormat.JPEG);
                MediaScannerConnection.scanFile(
                        ScApp.getAppContext(),
                        new String[] {bitmapFile.getAbsolutePath()},
                        new String[] {"image/jpeg"},
                        new MediaScanListener(SavePagePhotoCallback.this, bitmapFile, activity));
            } catch (WrappedException e) {
                // A failed save is only printed; no scan, share or message follows.
                e.printStackTrace();
            }
        }
    }
}
