/*
 * Forwards pinch gestures to the calculator's scaleBy. When the gesture ends, snapScale animates
 * the scale back inside its resting limits.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.view.ScaleGestureDetector;

/** Pinch to zoom scaling listener */

final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ScalableImageView screen;

	ImageScaleListener(final ScalableImageView screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final boolean onScale(final ScaleGestureDetector detector) {
		final boolean scaled;
		if (screen.imageCalc == null) {
			scaled = false;
		} else {
			final boolean wasScaled = screen.imageCalc.scaleBy(
					detector.getFocusX(),
					detector.getFocusY(),
					detector.getScaleFactor());
			if (!wasScaled) {
				scaled = false;
			} else {
				if (screen.callback != null) {
					screen.callback.onReapplyControls();
				}
				scaled = true;
			}
		}
		return scaled;
	}

	@Override
	public final boolean onScaleBegin(final ScaleGestureDetector detector) {
		// The flag is set before the check, so scrolling stays blocked even when the pinch is
		// refused; returning false while horizontal paging is active tells the detector to drop
		// this gesture.
		screen.scaling = true;
		return !screen.horizontalPaging;
	}

	@Override
	public final void onScaleEnd(final ScaleGestureDetector detector) {
		if (screen.imageCalc != null) {
			screen.imageCalc.snapScale(detector.getFocusX(), detector.getFocusY());
		}
	}
}
