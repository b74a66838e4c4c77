/*
 * Handles the first guide page's next button by calling flipBack on the guide activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;

final class Guide1Page1NextListener implements View.OnClickListener {
	final Guide1Page1 page;

	Guide1Page1NextListener(Guide1Page1 page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.activity.flipBack();
	}
}
