package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips the page when the "next" button is clicked.
 */
final class Guide2FirstPageListener implements View.OnClickListener {

    Guide2FirstPageListener(Guide2FirstPageView guideContainer) {
        this.page = guideContainer;
    }

    final Guide2FirstPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In these guides, "next" calls flipBack and "previous" calls flipForward.
        page.activity.flipBack();
    }
}
