/*
 * Adapter from the generic ActivityAction interface to the logout confirmation, bound to one shelf
 * activity when it is made.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.ShelfActivity;
import com.symerel.millionmoments.core.ui.BackupActions;

/**
 * Action that offers to log out of Photo Collection from the shelf activity.
 */
final class LogoutAction implements ActivityAction {

    /**
     * Creates the action.
     * @param shelfActivity the shelf activity the action runs on.
     */
    LogoutAction(ShelfActivity shelfActivity) {
        activity = shelfActivity;
    }

    /**
     * Final, so an action stays tied for its whole life to the shelf activity it was made for.
     */
    private final ShelfActivity activity;

    /**
     * Offers to log out of Photo Collection on the stored shelf activity.
     * @param unused an activity.
     */
    @Override
    public final void perform(Activity unused) {
        // Always uses the activity given to the constructor, never the argument passed to perform.
        BackupActions.confirmPhotoCollectionLogout(activity);
    }
}
