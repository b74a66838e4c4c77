/*
 * Builds a confirmation dialog whose OK answer opens a view intent for the stored url string,
 * through an OpenUrlListener created fresh for each dialog. All four texts are read from the
 * application context rather than from the activity.
 */
package com.symerel.millionmoments.core.ui;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.core.StringIds;

final class OpenUrlDialogFactory implements DialogFactory {

  private final SdnaActivity activity;
  private final String url;

  OpenUrlDialogFactory(SdnaActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public Dialog createDialog(SdnaActivity activity) {
    // The dialog is bound to the activity captured at construction, and that same activity is
    // handed to the listener that starts the intent.
    return Dialogs.createConfirmDialog(this.activity,
        /* title */ ScApp.getAppContext().getString(StringIds.confirmation_dialog_title),
        /* message */ ScApp.getAppContext().getString(StringIds.open_product_page_message),
        /* positive button text */ ScApp.getAppContext().getString(android.R.string.ok),
        /* negative button text */ ScApp.getAppContext().getString(android.R.string.cancel),
        new OpenUrlListener(url, this.activity));
  }
}
