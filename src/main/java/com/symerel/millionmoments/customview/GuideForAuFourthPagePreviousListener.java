package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the previous page when the "Previous" button is clicked.
 */
final class GuideForAuFourthPagePreviousListener implements View.OnClickListener {

    GuideForAuFourthPagePreviousListener(GuideForAuFourthPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuFourthPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "previous" calls flipForward.
        page.activity.flipForward();
    }
}
