/*
 * Login screen for the photo collection service, built like ContentSelectionLoginActivity. Each
 * reported error yields a dialog with the login error title and a specific message, and answering
 * it finishes the activity. It also supplies a notice dialog that leaves the activity open,
 * returns no dialog for unhandled errors, and starts the login as soon as it is created.
 */
package com.symerel.millionmoments.core.ui;

import android.os.Bundle;

import com.symerel.common.Dialogs;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.docomo.photocollection.AbstractPhotoCollectionLoginActivity;
import com.symerel.millionmoments.core.AppStringIds;

public class PhotoCollectionLoginActivity extends AbstractPhotoCollectionLoginActivity {

  @Override
  protected final DialogFactory onUnhandledError() {
    // Returns null rather than a factory, so no dialog is supplied for this case.
    return null;
  }

  @Override
  protected final DialogFactory onNetworkError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.networkErrorMessage,
        new PhotoCollectionFinishOnResult(PhotoCollectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onSessionExpired() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.sessionExpiredMessage,
        new PhotoCollectionFinishOnSuccess(PhotoCollectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onTokenError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.tokenErrorMessage,
        new PhotoCollectionFinishOnFailure(PhotoCollectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onServerError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.serverErrorMessage,
        new PhotoCollectionFinishOnError(PhotoCollectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onContractError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.contractErrorMessage,
        new PhotoCollectionFinishOnDismiss(PhotoCollectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onRetryError() {
    return Dialogs.createDialogCreator(AppStringIds.loginErrorTitle, AppStringIds.retryErrorMessage,
        new PhotoCollectionFinishOnCancel(PhotoCollectionLoginActivity.this));
  }

  @Override
  protected final DialogFactory onNotice() {
    // PhotoCollectionNoOpListener ignores the answer, so unlike the error dialogs this one keeps
    // the activity running.
    return Dialogs.createDialogCreator(AppStringIds.noticeTitle, AppStringIds.noticeMessage,
        new PhotoCollectionNoOpListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate runs before startLogin, and the registry entry with id 5 is cleared only
    // after startLogin has returned.
    super.onCreate(savedInstanceState);
    startLogin();
    ServiceRegistry.getService(5).clear();
  }
}
