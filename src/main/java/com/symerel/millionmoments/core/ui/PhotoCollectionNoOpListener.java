package com.symerel.millionmoments.core.ui;

import com.symerel.common.BoolCallback;

/**
 * No-op callback for the photo collection login dialog
 */
final class PhotoCollectionNoOpListener implements BoolCallback {

    /**
     * The activity is stored, but this callback never uses it; it only lets the notice dialog be
     * dismissed.
     */
    final PhotoCollectionLoginActivity activity;

    PhotoCollectionNoOpListener(PhotoCollectionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean value) {
        // No action
    }
}
