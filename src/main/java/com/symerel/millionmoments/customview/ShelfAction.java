package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.ShelfActivity;
import com.symerel.millionmoments.core.ui.BackupActions;

/**
 * Action that offers an account backup from the shelf activity.
 */
final class ShelfAction implements ActivityAction {

    /**
     * Creates the action.
     * @param shelfActivity the shelf activity the action runs on.
     */
    ShelfAction(ShelfActivity shelfActivity) {
        activity = shelfActivity;
    }

    private final ShelfActivity activity;

    /**
     * Offers the account backup for the stored shelf activity.
     * @param unused an activity.
     */
    @Override
    public final void perform(Activity unused) {
        // Always uses the activity given to the constructor, never the argument passed to perform.
        BackupActions.confirmPhotoCollectionLogout(activity);
    }
}
