package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the previous page when the "Previous" button is clicked.
 */
final class GuideForAuThirdPagePreviousListener implements View.OnClickListener {

    GuideForAuThirdPagePreviousListener(GuideForAuThirdPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuThirdPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "previous" calls flipForward.
        page.activity.flipForward();
    }
}
