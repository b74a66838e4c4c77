/*
 * On any click, calls flipForward on the activity of the page it was created with; the clicked
 * view is not used.
 */
package com.symerel.millionmoments.customview;

import android.view.View;

/**
 * Flips the guide forward when clicked.
 */
final class GuideCloseListener implements View.OnClickListener {

    GuideCloseListener(Guide1Page3 guideContainer) {
        this.guideContainer = guideContainer;
    }

    final Guide1Page3 guideContainer;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        guideContainer.activity.flipForward();
    }
}
