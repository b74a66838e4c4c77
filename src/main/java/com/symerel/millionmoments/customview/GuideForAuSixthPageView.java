/*
 * Builds the last GuideForAu guide page: its only button calls finishGuide on the owning activity,
 * and no previous button is wired.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.GuideForAuActivity;

public final class GuideForAuSixthPageView {

    GuideForAuActivity activity;

    public GuideForAuSixthPageView(GuideForAuActivity guideActivity) {
        activity = guideActivity;

        // Inflated without a parent; the caller must add getPageView's result to a container.
        pageView = SystemServices.getLayoutInflater().inflate(R.layout.guide_for_au_p6, null);
        Button nextButton = (Button) pageView.findViewById(R.id.guide_next_button);
        nextButton.setOnClickListener(new GuideForAuSixthPageListener(this));
    }

    private View pageView;

    public final View getPageView() {
        return pageView;
    }
}
