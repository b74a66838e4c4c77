package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the next page when the "Next" button is clicked.
 */
final class GuideForAuFifthPageNextListener implements View.OnClickListener {

    GuideForAuFifthPageNextListener(GuideForAuFifthPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuFifthPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "next" calls flipBack.
        page.activity.flipBack();
    }
}
