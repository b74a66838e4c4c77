/*
 * Builds the first guide's last page: the constructor inflates its layout and wires the next
 * button so a click finishes the guide through the owning activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.Guide1Activity;

public final class Guide1LastPageView {

    Guide1Activity activity;

    public Guide1LastPageView(Guide1Activity guideActivity) {
        activity = guideActivity;

        // Inflated without a parent; the caller must add getPageView's result to a container
        // itself.
        pageView = SystemServices.getLayoutInflater().inflate(R.layout.guide1_p4, null);
        Button nextButton = (Button) pageView.findViewById(R.id.guide_next_button);
        nextButton.setOnClickListener(new Guide1LastPageListener(this));
    }

    private View pageView;

    public final View getPageView() {
        return pageView;
    }
}
