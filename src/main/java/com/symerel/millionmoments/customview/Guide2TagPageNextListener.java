package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the next page when the "Next" button is clicked.
 */
final class Guide2TagPageNextListener implements View.OnClickListener {

    Guide2TagPageNextListener(Guide2TagPageView guideContainer) {
        this.page = guideContainer;
    }

    final Guide2TagPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "next" calls flipBack.
        page.activity.flipBack();
    }
}
