package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Finishes the guide when the "next" button is clicked.
 */
final class Guide2FourthPageListener implements View.OnClickListener {

    Guide2FourthPageListener(Guide2FourthPageView guideContainer) {
        this.page = guideContainer;
    }

    final Guide2FourthPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // Ends the second guide instead of flipping to another page.
        page.activity.finishGuide();
    }
}
