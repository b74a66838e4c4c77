package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the next page when the "Next" button is clicked.
 */
final class GuideForAuFourthPageNextListener implements View.OnClickListener {

    GuideForAuFourthPageNextListener(GuideForAuFourthPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuFourthPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "next" calls flipBack.
        page.activity.flipBack();
    }
}
