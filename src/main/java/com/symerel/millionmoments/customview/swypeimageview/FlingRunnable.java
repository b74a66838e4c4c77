/*
 * Polls the calculator's Scroller every 10 ms, copying its current position into the offset and
 * redrawing, until the scroller finishes. If stopFling has cleared the flinging flag in the
 * meantime, it stops the scroller at once and does not repost.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.os.Handler;

/** Fling gesture runnable */

final class FlingRunnable implements Runnable {
	final ScalableImageViewCalc calc;

	FlingRunnable(final ScalableImageViewCalc calc, final Handler handler) {
		this.calc = calc;
		this.handler = handler;
	}

	private final Handler handler;

	@Override
	public final void run() {
		if (calc.view == null || calc.scroller == null) {
			return;
		} else if (!calc.flinging) {
			calc.scroller.forceFinished(true);
			return;
		} else {
			calc.scroller.computeScrollOffset();
			calc.setOffsetX(calc.scroller.getCurrX(), false);
			calc.setOffsetY(calc.scroller.getCurrY(), false);
			calc.view.invalidate();

			if (calc.scroller.isFinished()) {
				calc.flinging = false;
				return;
			} else {
				handler.postDelayed(this, 10);
			}
		}
	}
}
