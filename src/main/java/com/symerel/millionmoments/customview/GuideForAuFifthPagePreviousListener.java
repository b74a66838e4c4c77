package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the previous page when the "Previous" button is clicked.
 */
final class GuideForAuFifthPagePreviousListener implements View.OnClickListener {

    GuideForAuFifthPagePreviousListener(GuideForAuFifthPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuFifthPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "previous" calls flipForward.
        page.activity.flipForward();
    }
}
