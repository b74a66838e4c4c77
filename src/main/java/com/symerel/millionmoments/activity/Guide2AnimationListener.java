/*
 * Locks Guide2Activity while a guide animation plays. When the animation starts, the buttons are
 * made unclickable and backDisabled is set, and when it ends both are reverted. A repeat changes
 * nothing.
 */
package com.symerel.millionmoments.activity;

import android.view.animation.Animation;

final class Guide2AnimationListener implements Animation.AnimationListener {

	final Guide2Activity activity;

	Guide2AnimationListener(final Guide2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		Guide2Activity.setButtonsClickable(this.activity, true);
		this.activity.backDisabled = false;
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		Guide2Activity.setButtonsClickable(this.activity, false);

		this.activity.backDisabled = true;
	}
}
