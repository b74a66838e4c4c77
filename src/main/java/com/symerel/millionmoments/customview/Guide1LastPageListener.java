package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Finishes the guide when the "next" button is clicked.
 */
final class Guide1LastPageListener implements View.OnClickListener {

    Guide1LastPageListener(Guide1LastPageView guideContainer) {
        this.page = guideContainer;
    }

    final Guide1LastPageView page;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // Ends the whole guide instead of flipping to another page.
        page.activity.finishGuide();
    }
}
