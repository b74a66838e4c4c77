/*
 * Login screen for the content selection service. For each error case its base class reports, it
 * supplies a dialog with the shared login error title and a message for that case. Answering any
 * of these dialogs closes the activity, so an error ends the login attempt and control returns to
 * the caller that used launch.
 */
package com.symerel.millionmoments.core.ui;

import android.app.Activity;
import android.content.Intent;

import com.symerel.common.Dialogs;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.web.docomo.contentselection.AbstractContentSelectionLoginActivity;
import com.symerel.millionmoments.core.AppStringIds;

public class ContentSelectionLoginActivity extends AbstractContentSelectionLoginActivity {

  public static void launch(Activity caller) {
    Intent intent = new Intent(caller, ContentSelectionLoginActivity.class);
    // The caller receives the outcome in onActivityResult under request code 101.
    caller.startActivityForResult(intent, 101);
  }

  @Override
  protected final DialogFactory onNetworkError() {
    // All six Finish callbacks behave identically, so which class is paired with which error does
    // not change behavior.
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.networkErrorMessage,
        new ContentSelectionFinishOnResult(ContentSelectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onSessionExpired() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.sessionExpiredMessage,
        new ContentSelectionFinishOnSuccess(ContentSelectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onTokenError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.tokenErrorMessage,
        new ContentSelectionFinishOnFailure(ContentSelectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onServerError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.serverErrorMessage,
        new ContentSelectionFinishOnError(ContentSelectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onContractError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.contractErrorMessage,
        new ContentSelectionFinishOnDismiss(ContentSelectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onRetryError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.retryErrorMessage,
        new ContentSelectionFinishOnCancel(ContentSelectionLoginActivity.this));
  }
}
