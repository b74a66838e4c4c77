/*
 * Animation that runs for its set duration but never changes the transformation, so the animated
 * view keeps its position, scale and alpha.
 */
package com.symerel.millionmoments.common;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class EmptyAnimation extends Animation {

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// No transformation is applied.
	}

}
