package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips to the next page when the "Next" button is clicked.
 */
final class GuideForAuThirdPageNextListener implements View.OnClickListener {

    GuideForAuThirdPageNextListener(GuideForAuThirdPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuThirdPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // In this guide, "next" calls flipBack.
        page.activity.flipBack();
    }
}
