package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.GuideForAuActivity;

/**
 * Implements the first page of the guide/tutorial.
 */
public final class GuideForAuFirstPageView {

    GuideForAuActivity activity;

    /**
     * Creates the page.
     *
     * @param guideActivity the activity that contains this page.
     */
    public GuideForAuFirstPageView(GuideForAuActivity guideActivity) {
        activity = guideActivity;

        // The layout is inflated without a parent. The page only has a "next" button, since there
        // is no page before it.
        pageView = SystemServices.getLayoutInflater().inflate(R.layout.guide_for_au_p1, null);
        Button nextButton = (Button) pageView.findViewById(R.id.guide_next_button);
        nextButton.setOnClickListener(new GuideForAuFirstPageListener(this));
    }

    private View pageView;

    /**
     * Returns the view of this page.
     */
    public final View getPageView() {
        return pageView;
    }
}
