package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips the page when the "next" button is clicked.
 */
final class GuideForAuFirstPageListener implements View.OnClickListener {

    GuideForAuFirstPageListener(GuideForAuFirstPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuFirstPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "next" calls flipBack and "previous" calls flipForward.
        page.activity.flipBack();
    }
}
