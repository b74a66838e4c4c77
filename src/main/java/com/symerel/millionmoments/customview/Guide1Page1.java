/*
 * Builds the first guide page by inflating its layout, and wires its next button to a listener
 * that calls back into the owning guide activity. getView hands the inflated view to that
 * activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.widget.Button;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.Guide1Activity;

public final class Guide1Page1 {
	Guide1Activity activity;
	private View view;

	public Guide1Page1(Guide1Activity activity) {
		this.activity = activity;
		view = SystemServices.getLayoutInflater().inflate(R.layout.guide1_p1, null);
		((Button) view.findViewById(R.id.guide_next_button)).setOnClickListener(new Guide1Page1NextListener(this));
	}

	public final View getView() {
		return view;
	}
}
