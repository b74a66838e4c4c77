/*
 * Turns the direction-coded scroll, tap and release callbacks of TouchGestureHandler into
 * page-view state. Codes 1 and 2 drag the page area vertically through updateScrollOffsets and, on
 * release, snap it to one of three rest states with a PageFlipAnimation. Codes 3 and 4 tilt the
 * current or previous page with cameraTransform and, on release, hand the angle to startFlip. Taps
 * either open a picture or, while the shelf is open, toggle its tag. downPoint and angle carry
 * state from onScroll to onDirectionChanged.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.PageActivity;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.core.utils.TouchGestureHandler;

import java.util.ArrayList;

/**
 * Default gesture handler for the page area.
 */
final class PageGestureListener extends TouchGestureHandler 
{
	final PageFlipView view;

	PageGestureListener(PageFlipView view, Context context) {
		super(context, true);
		this.view = view;
	}

	private void startAnimation(float from, float to, boolean animateBack,
			boolean animateFront) {
		// Set before the thread starts, so onTouchEvent ignores touches until the animation clears
		// it.
		view.busy = true;
		Thread thread = new Thread(new PageFlipAnimation(this,
				System.currentTimeMillis(), to, from, animateBack, animateFront));
		thread.start();
	}

	// //////////////////////////////////////////////
	// //SCROLL METHODS
	// ///////////////////////////////////////////////

	PointF downPoint;

	/**
	 * Current page angle during a horizontal drag.
	 */
	float angle;

	@Override
	public final void onPress() {
		// A fresh press resets the page to flat, so a release with no horizontal drag reaches
		// startFlip with 360 and settles back.
		angle = 360;
	}

	// ********* TAP METHODS ******************

	/**
	 * Handles a tap on the page.
	 */
	@Override
	public final void onTap(MotionEvent e, int bookSection) {
		if (bookSection != 0)
			return;
		view.gestureHelper.getCheckedPages();
		if (view.pageSet == null)
			return;
		float x = e.getX();
		// Subtracting pageOffset turns the touch into page coordinates. indexAt gives -1 when no
		// picture is hit.
		float y = -view.pageOffset + e.getY();
		int hotspot = view.pageSet.pageAt(0).indexAt(x, y);
		if (hotspot != -1) {
			if (view.flipDirection != PageFlipView.FLIP_RIGHT) {
				if (!view.tagMode) {
					PageActivity main = (PageActivity) view.getContext();
					PictureOpenTask loader = new PictureOpenTask(this, hotspot,
							main);
					main.handler.post(loader);
				}
			} else {
				Picture picture = view.pageSet.pageAt(0).page
						.getPicture(hotspot);
				ArrayList<Integer> selectedColumns = view.gestureHelper
						.getCheckedPages();
				assert selectedColumns.size() == 1;
				if (selectedColumns.size() == 1) {
					int column = selectedColumns.get(0);
					boolean selected = picture.relationBookIDs.get(column);
					int tagTotal = picture.relationBookIDs.cardinality();
					// Adding a tag is refused once the picture already carries 8 or more set bits.
					// Removing a tag is not limited.
					if (!selected && 8 <= tagTotal) {
						view.showMessage(ScApp.getAppContext().getString(
								R.string.add_tag_error));
					} else {
						view.startPictureFlip(picture, hotspot, selected,
								column);
					}
				}
			}
		}
	}

	// ************ SCROLL METHODS *******************

	@Override
	public final void onScroll(MotionEvent e1, MotionEvent e2, float difX,
			float difY, int direction, boolean handleListener) {
		// Keep track of ACTION_DOWN event to set animation angle.
		if (handleListener) {
			float x = e2.getX();
			float y = e2.getY();
			downPoint = new PointF(x, y);
		}
		if (view.flipThread != null) {
			view.flipThread.interrupt();
		}
		// In tag mode only code 2, a downward drag, is handled. Horizontal flips and upward drags
		// are ignored.
		if (view.tagMode && direction != 2) {
			return;
		}
		switch (direction) {
		case 1:
			view.scrollOffset = e2.getY() - e1.getY();
			if (view.flipDirection == PageFlipView.FLIP_RIGHT) {
				// Adding toPx(60) absorbs the start of the drag, and the min keeps the offset at
				// or below zero. With the shelf open, the max stops it at one page height.
				view.scrollOffset = Math.min(0, view.scrollOffset + view.toPx(60));
				view.scrollOffset = Math.max(view.scrollOffset,
						-view.pageHeight);
			} else if (view.flipDirection == PageFlipView.FLIP_NONE) {
				view.scrollOffset = Math.min(0, view.scrollOffset + view.toPx(60));
			}
			view.updateScrollOffsets(view.scrollOffset);
			view.drawFrame();
			break;

		case 2:
			view.scrollOffset = e2.getY() - e1.getY();
			if (view.flipDirection == PageFlipView.FLIP_LEFT) {
				// This mirrors code 1: toPx(60) is absorbed, and the offset stays at or above zero
				// and, with the menu open, at most maxScrollOffset.
				view.scrollOffset = Math.max(0, view.scrollOffset - view.toPx(60));
				view.scrollOffset = Math.min(view.scrollOffset,
						view.maxScrollOffset());
			} else if (view.flipDirection == PageFlipView.FLIP_NONE) {
				view.scrollOffset = Math.max(0, view.scrollOffset - view.toPx(60));
			}
			view.updateScrollOffsets(view.scrollOffset);
			view.drawFrame();
			break;

		case 3:
			view.lastDirection = PageFlipView.FLIP_RIGHT;
			// drag left turns the current page towards the next one
			float xdirection = downPoint.x - e2.getX();
			if (xdirection > 0) {
				// The drag is mapped through acos(1 - 1.4·dx/width). A drag of half the width
				// gives acos(0.3) ≈ 72.5°, so the page stands at about 287.5°.
				float percentage = view.angleForDistance(xdirection);
				angle = 360 - percentage;
			} else {
				angle = 360;
			}
			// On the last page the turn is capped at 15°, which only hints that no page follows.
			if (view.pageIndex + 1 >= view.pageSet.pageCount) {
				angle = Math.max(angle, 345);
			}
			view.pageSet.pageAt(0).matrix = view.cameraTransform(angle);
			view.drawFrame();
			break;
		case 4:
			view.lastDirection = PageFlipView.FLIP_LEFT;
			// drag right turns the previous page back
			xdirection = e2.getX() - downPoint.x;
			if (xdirection > 0) {
				float percentage = view.angleForDistance(xdirection);
				angle = 270 + percentage;
				angle = Math.min(angle, 360);
			} else {
				angle = 270;
			}
			// Without a previous page the gesture draws nothing, and the release below also
			// returns early.
			if (view.pageSet.hasPrevious() == false) {
				return;
			}
			view.pageSet.pageAt(-1).matrix = view.cameraTransform(angle);
			view.drawFrame();
			break;
		}
	}

	/**
	 * Signals completion of current drag gesture.
	 */
	@Override
	public final void onDirectionChanged(int direction) {
		downPoint = null;
		switch (direction) {
		case 1:
		case 2: {
			float baseOffset = view.baseOffset();
			int swipeTarget = PageFlipView.FLIP_NONE;
			switch (view.flipDirection) {
			case PageFlipView.FLIP_NONE:
				// From rest, the page must pass 3/5 of its travel to open a side, while an open
				// side stays open above 2/5. With a pageHeight of 800, these limits are 480 and
				// 320.
				if (view.scrollOffset + baseOffset >= view.pageHeight * 3 / 5F) {
					swipeTarget = PageFlipView.FLIP_RIGHT;
				} else if (baseOffset + view.scrollOffset <= -view
						.maxScrollOffset() * 3 / 5F) {
					swipeTarget = PageFlipView.FLIP_LEFT;
				}
				break;
			case PageFlipView.FLIP_RIGHT:
				if (baseOffset + view.scrollOffset >= view.pageHeight * 2 / 5F) {
					swipeTarget = PageFlipView.FLIP_RIGHT;
				}
				break;
			case PageFlipView.FLIP_LEFT:
				if (baseOffset + view.scrollOffset <= -view.maxScrollOffset()
						* 2 / 5F) {
					swipeTarget = PageFlipView.FLIP_LEFT;
				}
				break;
			}
			switch (swipeTarget) {
			case PageFlipView.FLIP_NONE:
				startAnimation(view.pageOffset, 0, false, false);
				break;
			case PageFlipView.FLIP_RIGHT:
				startAnimation(view.pageOffset, view.pageHeight,
						view.flipDirection != PageFlipView.FLIP_RIGHT, false);
				if (view.flipDirection != PageFlipView.FLIP_RIGHT) {
					// Setting -1 once the shelf is opened by a drag stops the constructor from
					// counting or showing the guide again.
					AppPreferences.setFlickGuideCount(-1);
					if (view.tagMode) {
						view.menuView.setInteractive(true);
						view.taggingHint.close();
						view.tagMode = false;
					}
					view.showMessage(ScApp.getAppContext().getString(
							R.string.pageview_tagging));
				}
				break;
			case PageFlipView.FLIP_LEFT:
				startAnimation(view.pageOffset, -view.maxScrollOffset(),
						false, view.flipDirection != PageFlipView.FLIP_LEFT);
				break;
			}
			// Assigned only now because baseOffset and the back/front flags above need the
			// previous state.
			view.flipDirection = swipeTarget;
		}
			break;

		case 3:
			// A page turned more than 25° (angle below 335) completes the turn to 270 with the
			// flip sound. A smaller turn falls back to 360.
			if (angle < 335) {
				view.startFlip(1, angle, 270, true);
			} else {
				view.startFlip(1, angle, 360, false);
			}
			break;

		case 4:
			if (view.pageSet.hasPrevious() == false) {
				return;
			}
			// The previous page is taken as returned once it is within 65° of flat (angle 295 or
			// more). Otherwise it drops back to 270.
			if (angle >= 295) {
				view.startFlip(-1, angle, 360, true);
			} else {
				view.startFlip(-1, angle, 270, false);
			}
			break;
		}
	}

	@Override
	public final void handleLongPress(MotionEvent e) {
		// Outside tag mode, a long press is handed to the alternate handler's shouldHandleTouch.
		if (!view.tagMode)
			view.tagListener.shouldHandleTouch(e);
	}
}
