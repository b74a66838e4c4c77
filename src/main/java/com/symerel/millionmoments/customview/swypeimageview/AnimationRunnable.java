/*
 * Advances one frame of a scale, offset and rotation animation on a ScalableImageViewCalc, then
 * reposts itself through the given Handler every 10 ms until the step counter reaches 20. Each
 * frame maps animationStep / 20 through the overshoot interpolator and blends start and end values
 * by that fraction. It writes the results straight into the calculator's fields without clamping.
 * On the last frame it writes the exact targets with clamping, clears the animating flag and tells
 * the listener which animation finished. The calculator's startAnimation resets the step and the
 * flag before the first post.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.graphics.Point;
import android.os.Handler;
import android.view.animation.OvershootInterpolator;

/**
 * Runnable that steps the animation of a swype image view
 * 
 */
final class AnimationRunnable implements Runnable {
	/**
	 * Shared with startAnimation and the gesture code; its animating flag and animationStep
	 * counter are the only state carried from one frame to the next.
	 */
	final ScalableImageViewCalc calc;

	AnimationRunnable(final ScalableImageViewCalc calc, OvershootInterpolator interpolator, float startScale,
			float finalScale, boolean animateX, Point startingOffset, Point destinationOffset, boolean animateY, int startRotation, final Handler handler) {
		this.calc = calc;
		this.interpolator = interpolator;
		this.startScale = startScale;
		this.finalScale = finalScale;
		this.animateX = animateX;
		this.startingOffset = startingOffset;
		this.destinationOffset = destinationOffset;
		this.animateY = animateY;
		this.startRotation = startRotation;
		this.handler = handler;
	}
	
	private final OvershootInterpolator interpolator;
	private final float startScale;
	private final float finalScale;
	private final boolean animateX;
	private final Point startingOffset;
	private final Point destinationOffset;
	private final boolean animateY;
	private final Handler handler;
	
	private final int startRotation;

	@Override
	public final void run() {
		final ScalableImageViewCalc tempImageCalc = calc;
		if (calc.view == null || !calc.animating) {
			return;
		} else {
			// Steps 0 to 20 give 21 frames, so step 10 is fraction 0.5; the overshoot curve can
			// push the blended values past the target before the last frame.
			final float elapsedScaleLevel = tempImageCalc.animationStep / 20.0f;
			final float interpolatedScale = interpolator
					.getInterpolation(elapsedScaleLevel);

			final float endScaleDifference = finalScale - startScale;
			final float elapsedScaleDifference = interpolatedScale
					* endScaleDifference;
			tempImageCalc.scale = startScale + elapsedScaleDifference;

			if (animateX) {
				final float endOffsetDifferenceX = destinationOffset.x
						- startingOffset.x;
				final int newOffsetX = (int) (startingOffset.x
						+ interpolatedScale * endOffsetDifferenceX);
				tempImageCalc.setOffsetX(newOffsetX, false);
			}

			if (animateY) {
				final float endOffsetDifferenceY = destinationOffset.y
						- startingOffset.y;
				final int newOffsetY = (int) (startingOffset.y
						+ interpolatedScale * endOffsetDifferenceY);
				tempImageCalc.setOffsetY(newOffsetY, false);
			}
			
			// A non-zero start rotation eases toward 0, so -90 at fraction 0.5 becomes about -45.
			// The offset is recentered for the current scale on each frame so the turning image
			// stays centered, which replaces the X and Y offsets set above.
			if (startRotation != 0) {
				final float startingRotation = startRotation;
				final float finalRotation = 0.0f;
				
				final float endRotationDifference = finalRotation - startingRotation;
				final float elapsedRotationDifference = interpolatedScale * endRotationDifference;
				final int newRotation = (int) (startingRotation + elapsedRotationDifference);
				tempImageCalc.rotation = newRotation;
				
				Point scaledOffset = tempImageCalc.computeCenteredOffset(tempImageCalc.scale);
				tempImageCalc.setOffsetX(scaledOffset.x, false);
				tempImageCalc.setOffsetY(scaledOffset.y, false);
			}

			// The final frame snaps to the exact targets, because the interpolated values are
			// truncated to ints and are never clamped on earlier frames.
			if (tempImageCalc.animationStep == 20) {
				tempImageCalc.scale = finalScale;
				if (animateX) {
					tempImageCalc.setOffsetX(destinationOffset.x, true);
				}

				if (animateY) {
					tempImageCalc.setOffsetY(destinationOffset.y, true);
				}
				
				tempImageCalc.rotation = 0;

				tempImageCalc.animating = false;
				if (tempImageCalc.listener != null) {
					tempImageCalc.listener.onItemAnimate(tempImageCalc.pageIndex,
							tempImageCalc.animationType);
				}
			} else {
				tempImageCalc.animationStep++;
				handler.postDelayed(this, 10);
			}
			// Invalidation runs on every frame, including the last, so the view redraws with the
			// values just written.
			if (tempImageCalc.view != null) {
				tempImageCalc.view.invalidate();
			}
		}
	}
}
