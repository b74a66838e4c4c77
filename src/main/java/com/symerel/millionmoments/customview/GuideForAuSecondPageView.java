/*
 * Builds the second GuideForAu guide page: one layout inflated at construction, with next wired to
 * flipBack and previous to flipForward on the owning activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.GuideForAuActivity;

public final class GuideForAuSecondPageView {

    GuideForAuActivity activity;

    public GuideForAuSecondPageView(GuideForAuActivity guideActivity) {
        activity = guideActivity;

        // Both buttons are looked up inside this view and cast to Button; the layout must contain
        // both ids or setting the listeners fails.
        pageView = SystemServices.getLayoutInflater().inflate(R.layout.guide_for_au_p2, null);

        Button nextButton = (Button) pageView.findViewById(R.id.guide_next_button);
        nextButton.setOnClickListener(new GuideForAuSecondPageNextListener(this));

        Button prevButton = (Button) pageView.findViewById(R.id.guide_previous_button);
        prevButton.setOnClickListener(new GuideForAuSecondPagePreviousListener(this));
    }

    private View pageView;

    /**
     * Returns the view for this page.
     */
    public final View getPageView() {
        return pageView;
    }
}
