/*
 * Builds the second guide page from its layout and attaches two listeners: next asks the guide
 * activity to flip back, and previous asks it to flip forward. Each listener reaches the activity
 * through this page's activity field.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.Guide1Activity;

public final class Guide1Page2 {
	Guide1Activity activity;
	private View view;

	public Guide1Page2(Guide1Activity activity) {
		this.activity = activity;
		view = SystemServices.getLayoutInflater().inflate(R.layout.guide1_p2, null);
		((Button) view.findViewById(R.id.guide_next_button)).setOnClickListener(new Guide1Page2NextListener(this));
		((Button) view.findViewById(R.id.guide_previous_button)).setOnClickListener(new Guide1Page2PreviousListener(this));
	}

	public final View getView() {
		return view;
	}
}
