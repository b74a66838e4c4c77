package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the previous page when the "Previous" button is clicked.
 */
final class Guide2TagPagePreviousListener implements View.OnClickListener {

    Guide2TagPagePreviousListener(Guide2TagPageView guideContainer) {
        this.page = guideContainer;
    }

    final Guide2TagPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "previous" calls flipForward.
        page.activity.flipForward();
    }
}
