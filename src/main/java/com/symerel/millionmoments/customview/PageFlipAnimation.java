/*
 * Eases the view's page offsets from startValue to endValue over 500 ms on its own thread, drawing
 * a frame on each pass. The back and front offsets either copy the page offset or, when their flag
 * is set, start at 70% of startValue. Afterwards scrollOffset is zeroed and busy is cleared, so
 * touches are accepted again.
 */
package com.symerel.millionmoments.customview;

/**
 * Eases the page offsets to a target value after a vertical drag ends.
 */
final class PageFlipAnimation implements Runnable 
{
	final PageGestureListener listener;
	private final long startTime;
	private final float endValue;
	private final float startValue;
	private final boolean applyToBack;
	private final boolean applyToFront;

	PageFlipAnimation(PageGestureListener listener, long startTime, float endValue, float startValue,
			boolean applyToBack, boolean applyToFront) {
		this.listener = listener;
		this.startTime = startTime;
		this.endValue = endValue;
		this.startValue = startValue;
		this.applyToBack = applyToBack;
		this.applyToFront = applyToFront;
	}

	@Override
	public final void run() 
	{
		float elapsedTime;
		do 
		{
			long currentTime = System.currentTimeMillis();
			elapsedTime = currentTime - startTime;
			float factor = Math.min(1.0f, elapsedTime / 500.0f);
			factor -= 1.0f;
			// The curve overshoots. At 0 ms the factor is -1 and the value is 0. At 250 ms the
			// factor is -0.5, which gives 1 + 0.25 × 0.75 = 1.1875. At 500 ms the value is exactly
			// 1, so the last frame lands on endValue.
			float easedValue = (1.0f + factor * factor * (2.5f + 3.5f * factor));
			listener.view.pageOffset = startValue
					+ (endValue - startValue) * easedValue;
			if (applyToBack) {
				listener.view.backOffset = startValue * 0.7F
						+ (endValue - startValue * 0.7F) * easedValue;
			} else {
				listener.view.backOffset = listener.view.pageOffset;
			}
			if (applyToFront) {
				listener.view.frontOffset = startValue * 0.7F
						+ easedValue * (endValue - startValue * 0.7F);
			} else {
				listener.view.frontOffset = listener.view.pageOffset;
			}
			listener.view.drawFrame();
		} while (elapsedTime < 500);
		listener.view.scrollOffset = 0;
		listener.view.busy = false;
	}
}
