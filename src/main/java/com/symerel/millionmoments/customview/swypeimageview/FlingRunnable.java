package com.symerel.millionmoments.customview.swypeimageview;

import android.os.Handler;

/** Fling gesture runnable */

final class FlingRunnable implements Runnable {
	/**
	 * Advances the scroller about every 10 ms and moves the offset without clamping, since the
	 * fling bounds are already clamped.
	 */
	final ScalableImageViewCalc calc;

	FlingRunnable(final ScalableImageViewCalc calc, final Handler handler) {
		this.calc = calc;
		this.handler = handler;
	}

	private final Handler handler;

	@Override
	public final void run() {
		final ScalableImageViewCalc tempImageCalc = calc;
		if (tempImageCalc.view == null || tempImageCalc.scroller == null) {
			return;
		} else if (!tempImageCalc.flinging) {
			// stopFling only clears the flag; the scroller is finished here on the next run.
			tempImageCalc.scroller.forceFinished(true);
			return;
		} else {
			tempImageCalc.scroller.computeScrollOffset();
			tempImageCalc.setOffsetX(tempImageCalc.scroller.getCurrX(), false);
			tempImageCalc.setOffsetY(tempImageCalc.scroller.getCurrY(), false);
			tempImageCalc.view.invalidate();

			if (tempImageCalc.scroller.isFinished()) {
				tempImageCalc.flinging = false;
				return;
			} else {
				handler.postDelayed(this, 10);
			}
		}
	}
}
