/*
 * Dialog answer listener for ContentSelectionLoginActivity error dialogs; the boolean passed in is
 * not read.
 */
package com.symerel.millionmoments.core.ui;

import com.symerel.common.BoolCallback;

/**
 * Closes the enclosing activity
 */
final class ContentSelectionFinishOnDismiss implements BoolCallback {

    final ContentSelectionLoginActivity activity;

    ContentSelectionFinishOnDismiss(ContentSelectionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean value) {
        // Any answer, positive or negative, ends the activity.
        activity.finish();
    }
}
