/*
 * Builds the third GuideForAu guide page: the constructor inflates its layout, then wires next to
 * flipBack and previous to flipForward on the owning activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.GuideForAuActivity;

public final class GuideForAuThirdPageView {

    GuideForAuActivity activity;

    public GuideForAuThirdPageView(GuideForAuActivity guideActivity) {
        // Set first because the listeners created below keep this page and read its activity
        // whenever a button is clicked.
        activity = guideActivity;

        pageView = SystemServices.getLayoutInflater().inflate(R.layout.guide_for_au_p3, null);

        Button nextButton = (Button) pageView.findViewById(R.id.guide_next_button);
        nextButton.setOnClickListener(new GuideForAuThirdPageNextListener(this));

        Button prevButton = (Button) pageView.findViewById(R.id.guide_previous_button);
        prevButton.setOnClickListener(new GuideForAuThirdPagePreviousListener(this));
    }

    private View pageView;

    /**
     * Returns the view for this page.
     */
    public final View getPageView() {
        return pageView;
    }
}
