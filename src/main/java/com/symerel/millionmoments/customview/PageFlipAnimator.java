/*
 * Runs one page-turn animation as a blocking loop. Each pass turns the elapsed time into an angle,
 * sets the camera matrix of the turning page and draws a frame, until duration has passed.
 * Afterwards it can move the window by direction, then leaves page -1 turned to 270 degrees and
 * page 0 flat, and clears busy last.
 */
package com.symerel.millionmoments.customview;

final class PageFlipAnimator implements Runnable {
	final PageFlipView view;

	private final long startTime;
	private final float duration;
	private final float fromAngle;
	private final float toAngle;
	private final int direction;
	private final boolean finishOnEnd;

	PageFlipAnimator(PageFlipView view, long startTime, float duration,
			float fromAngle, float toAngle, int direction,
			boolean finishOnEnd) {
		this.view = view;
		this.startTime = startTime;
		this.duration = duration;
		this.fromAngle = fromAngle;
		this.toAngle = toAngle;
		this.direction = direction;
		this.finishOnEnd = finishOnEnd;
	}

	@Override
	public final void run() {
		float finalTime;
		do {
			finalTime = System.currentTimeMillis() - this.startTime;
			float finalStep = finalTime / this.duration;
			if (finalStep > 1.0F)
				finalStep = 1.0F;
			// Step 0 gives toAngle and step 1 gives fromAngle; with toAngle 360, fromAngle 270 and
			// step 0.5 the angle is 315. The final pass is clamped to step 1, so the page ends
			// exactly at fromAngle.
			float angle = this.toAngle + finalStep * (this.fromAngle - this.toAngle);
			PageRenderer page = this.view.pageSet.pageAt(this.direction == 1 ? 0 : -1);
			page.matrix = this.view.cameraTransform(angle);

			this.view.drawFrame();
		} while (!(this.duration <= finalTime));
		this.view.lastDirection = PageFlipView.FLIP_NONE;
		if (this.finishOnEnd) {
			PageWindow pageSet = this.view.pageSet;
			pageSet.goToPage(this.direction
					+ pageSet.host.pageIndex);
			int centerIndex = this.view.pageSet.pageAt(0).pageIndex;
			SideMenuView menuView = this.view.menuView;
			menuView.scrollTo(centerIndex);
			this.view.onInvalidate();
		}
		PageRenderer localPage;
		if ((localPage = this.view.pageSet.pageAt(-1)) != null)
			localPage.matrix = this.view.cameraTransform(270.0F);
		PageRenderer destPage;
		if ((destPage = this.view.pageSet.pageAt(0)) != null)
			destPage.matrix = null;
		this.view.busy = false;
	}
}
