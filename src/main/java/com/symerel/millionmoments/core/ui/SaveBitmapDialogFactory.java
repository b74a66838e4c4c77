/*
 * Asks for confirmation before acting on an in-memory bitmap, handing the answer to a
 * SavePagePhotoCallback that receives this factory, the bitmap and the activity. The dialog reuses
 * the share-image title and message strings, with the platform OK and Cancel labels.
 */
package com.symerel.millionmoments.core.ui;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.core.StringIds;

final class SaveBitmapDialogFactory implements DialogFactory {

  private final SdnaActivity activity;
  private final Bitmap bitmap;

  SaveBitmapDialogFactory(SdnaActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public Dialog createDialog(SdnaActivity activity) {
    // Each call builds a new callback around the same bitmap, so repeated dialogs act on the same
    // image.
    return Dialogs.createConfirmDialog(this.activity,
        /* title */ ScApp.getAppContext().getString(StringIds.share_image_title),
        /* message */ ScApp.getAppContext().getString(StringIds.share_image_message),
        /* positive button text */ ScApp.getAppContext().getString(android.R.string.ok),
        /* negative button text */ ScApp.getAppContext().getString(android.R.string.cancel),
        new SavePagePhotoCallback(this, bitmap, this.activity));
  }
}
