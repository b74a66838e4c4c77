/*
 * Receives the answer of the logout confirmation dialog and, on a yes, clears the stored service
 * state and the client credentials before reporting completion in a follow-up dialog.
 */
package com.symerel.millionmoments.core.ui;

import com.symerel.common.BoolCallback;
import com.symerel.common.Dialogs;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.docomo.photocollection.PhotoCollectionClient;
import com.symerel.millionmoments.core.AppStringIds;

final class ConfirmLogoutListener implements BoolCallback {

    final ConfirmLogoutDialogFactory parent;
    private final SdnaActivity activity;

    ConfirmLogoutListener(ConfirmLogoutDialogFactory parent, SdnaActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    /**
     * Only a positive answer clears anything: service 5 is reset, credentials are cleared, then a
     * done dialog is shown.
     */
    @Override
    public final void onChanged(boolean value) {
        if (value) {
            ServiceRegistry.getService(5).clear();
            PhotoCollectionClient.clearCredentials();
            // Shown only after both clears have returned; a negative answer leaves everything as
            // it is and shows no dialog.
            activity
                    .showDialog(Dialogs.createDialogCreator(
                            AppStringIds.confirmLoginDoneTitle, AppStringIds.confirmLoginDoneMessage));
        }
    }
}
