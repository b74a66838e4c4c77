package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Finishes the guide when the "next" button is clicked.
 */
final class GuideForAuSixthPageListener implements View.OnClickListener {

    GuideForAuSixthPageListener(GuideForAuSixthPageView guideContainer) {
        this.page = guideContainer;
    }

    final GuideForAuSixthPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // Ends this guide instead of flipping to another page.
        page.activity.finishGuide();
    }
}
