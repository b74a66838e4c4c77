/*
 * Handles the second guide page's next button by calling flipBack on the guide activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;

final class Guide1Page2NextListener implements View.OnClickListener {
	final Guide1Page2 page;

	Guide1Page2NextListener(Guide1Page2 page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.activity.flipBack();
	}
}
