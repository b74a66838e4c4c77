/*
 * Locks GuideForAuActivity while its guide animation plays. When the animation starts, the buttons
 * are made unclickable and backDisabled is set, and when it ends both are reverted. A repeat
 * changes nothing.
 */
package com.symerel.millionmoments.activity;

import android.view.animation.Animation;

final class GuideForAuAnimationListener implements Animation.AnimationListener {

	final GuideForAuActivity activity;

	GuideForAuAnimationListener(final GuideForAuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		GuideForAuActivity.setButtonsClickable(this.activity, true);
		this.activity.backDisabled = false;
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		GuideForAuActivity.setButtonsClickable(this.activity, false);
		this.activity.backDisabled = true;
	}
}
