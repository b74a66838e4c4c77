package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the previous page when the "Previous" button is clicked.
 */
final class GuideForAuSecondPagePreviousListener implements View.OnClickListener {

    GuideForAuSecondPagePreviousListener(GuideForAuSecondPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuSecondPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "previous" calls flipForward.
        page.activity.flipForward();
    }
}
