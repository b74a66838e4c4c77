/*
 * Turns single-pointer gestures into calls on the view's ScalableImageViewCalc and records the
 * outcome in flags on ScalableImageView; onTouch then reads those flags to decide whether the
 * surrounding pager may take the event. A touch down clears the scaling flag and stops any fling.
 * A scroll either pans the image or, when horizontal paging is active, only tests whether the
 * image could pan. A double tap toggles zoom.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Gesture listener to handle touch events */

 final class ImageGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	ImageGestureListener(ScalableImageView screen) {
		super();
		this.screen = screen;
	}

	final ScalableImageView screen;

	@Override
	public final boolean onDown(final MotionEvent event) {
		final boolean returnValue;
		if (screen.imageCalc == null) {
			returnValue = false;
		} else {
			// The scaling flag set by the pinch listener blocks scrolling until the next finger
			// down clears it here.
			screen.scaling = false;
			screen.imageCalc.stopFling();

			returnValue = super.onDown(event);
		}
		return returnValue;
	}

	@Override
	public final boolean onFling(final MotionEvent event1,
			final MotionEvent event2,
			final float velocityX,
			final float velocityY) {
		final boolean returnValue;
		if (screen.imageCalc == null) {
			returnValue = false;
		} else {
			returnValue = screen.imageCalc.fling(event2, velocityX, velocityY);
		}
		return returnValue;
	}

	@Override
	public final void onLongPress(final MotionEvent event) {
	}

	@Override
	public final boolean onScroll(final MotionEvent event1, final MotionEvent event2, final float distanceX,
			final float distanceY) {
		final boolean returnValue;
		final ScalableImageViewCalc tempImageCalc = screen.imageCalc;
		if (tempImageCalc == null ) {
			returnValue = false;
		} else {
			if (screen.scaling) {
				returnValue = false;
			} else {
				screen.scrollBlocked = false;
				screen.pagingAtEdge = false;
				// While paging, the horizontal offset is not moved. pagingAtEdge only records
				// whether the image still has room to scroll in this direction, and onTouch
				// returns it as the consumed result.
				if (screen.horizontalPaging) {
					if (screen.scrollCanPage) {
						screen.pagingAtEdge = tempImageCalc.canScrollHorizontally(distanceX);
					}
				} else {
					// Otherwise the image pans, and scrollBlocked becomes true when the move would
					// pass an edge, which lets the pager take the event.
					screen.scrollBlocked = tempImageCalc.scrollHorizontally(distanceX);
				}
				tempImageCalc.scrollVertical(distanceY);
				screen.invalidate();
				if (screen.callback != null) {
					screen.callback.onRefreshControls();
				}
				returnValue = true;
			}
		}
		return returnValue;
	}

	@Override
	public final void onShowPress(final MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent event) {
		final boolean returnValue;
		if (screen.callback != null) {
			screen.callback.onToggleControls();
		}
		returnValue = super.onSingleTapConfirmed(event);
		return returnValue;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		return super.onSingleTapUp(event);
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent event) {
		// This only arms the zoom. onDoubleTapEvent receives the down, move and up events of the
		// second tap, and the flag makes doubleTapZoom run for the first of them only.
		screen.doubleTapPending = true;
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(final MotionEvent event) {
		final boolean returnValue;
		final ScalableImageViewCalc tempImageCalc = screen.imageCalc;
		if (tempImageCalc == null || !screen.doubleTapPending) {
			returnValue = false;
		} else {
			screen.doubleTapPending = false;
			tempImageCalc.doubleTapZoom(event.getX(), event.getY());
			returnValue = true;
		}
		return returnValue;
	}
}
