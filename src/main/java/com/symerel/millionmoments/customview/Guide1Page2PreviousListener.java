/*
 * Handles the second guide page's previous button by calling flipForward on the guide activity.
 */
package com.symerel.millionmoments.customview;

import android.view.View;

final class Guide1Page2PreviousListener implements View.OnClickListener {
	final Guide1Page2 page;

	Guide1Page2PreviousListener(Guide1Page2 page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.activity.flipForward();
	}
}
