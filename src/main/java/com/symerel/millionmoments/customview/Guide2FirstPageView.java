/*
 * Builds the second guide's first page: the constructor inflates its layout and wires its single
 * button, whose click calls flipBack on the owning activity to move on.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.Guide2Activity;

public final class Guide2FirstPageView {

    /**
     * Package-private so the button's listener can reach the activity at click time.
     */
    Guide2Activity activity;

    public Guide2FirstPageView(Guide2Activity guideActivity) {
        activity = guideActivity;

        pageView = SystemServices.getLayoutInflater().inflate(R.layout.guide2_p1, null);
        Button nextButton = (Button) pageView.findViewById(R.id.guide_next_button);
        nextButton.setOnClickListener(new Guide2FirstPageListener(this));
    }

    private View pageView;

    public final View getPageView() {
        return pageView;
    }
}
