/*
 * Builds the confirmation dialog that comes before sharing an image file; its answer reaches a
 * ShareImageListener holding the file path and the activity captured at construction.
 */
package com.symerel.millionmoments.core.ui;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.core.StringIds;

final class ShareImageDialogFactory implements DialogFactory {

  private final SdnaActivity activity;
  private final String path;

  ShareImageDialogFactory(SdnaActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public Dialog createDialog(SdnaActivity activity) {
    // Title and message are the same share-image strings SaveBitmapDialogFactory uses; only the
    // listener, and so the action taken, differs.
    return Dialogs.createConfirmDialog(this.activity,
        /* title */ ScApp.getAppContext().getString(StringIds.share_image_title),
        /* message */ ScApp.getAppContext().getString(StringIds.share_image_message),
        /* positive button text */ ScApp.getAppContext().getString(android.R.string.ok),
        /* negative button text */ ScApp.getAppContext().getString(android.R.string.cancel),
        new ShareImageListener(path, this.activity));
  }
}
