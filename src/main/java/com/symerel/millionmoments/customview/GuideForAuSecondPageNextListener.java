package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the next page when the "next" button is clicked.
 */
final class GuideForAuSecondPageNextListener implements View.OnClickListener {

    GuideForAuSecondPageNextListener(GuideForAuSecondPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuSecondPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "next" calls flipBack.
        page.activity.flipBack();
    }
}
