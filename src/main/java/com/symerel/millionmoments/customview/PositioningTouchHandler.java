/*
 * Lets the user drag a photo inside its frame to choose its focus point. shouldHandleTouch
 * highlights the touched slot of the current page and makes this handler the active listener.
 * Scrolls build up a drag offset that drawPicture applies and clamps. A tap outside the slot saves
 * the new focus, while Back discards it; both clear the highlight and restore the default
 * listener.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.core.utils.TouchGestureHandler;

final class PositioningTouchHandler extends TouchGestureHandler {
	final PageFlipView view;

	PageRenderer pageRenderer;
	PointF offset = new PointF();

	PositioningTouchHandler(PageFlipView view, Context context) {
		super(context, false);
		this.view = view;
	}

	@Override
	public final void onTap(MotionEvent e, int type) {
		// highlightedIndex is set by shouldHandleTouch before this handler gets events; a tap
		// inside the same slot keeps editing.
		int idx = this.pageRenderer.indexAt(e.getX(), e.getY() - this.view.pageOffset);
		if (this.pageRenderer.highlightedIndex.intValue() != idx) {

			/* Save the adjusted focus point of the picture */
			PageRenderer pageRenderer = this.pageRenderer;
			PointF offset = this.offset;
			// The picture is read and saved before highlightedIndex is cleared, since it is found
			// by that index.
			Picture picture = pageRenderer.page.getPicture(pageRenderer.highlightedIndex);
			picture.setUserFocus(new Point((int) picture.mEditingCenter.x, (int) picture.mEditingCenter.y));
			new AppDatabase().savePictureArray(new Picture[]{ picture });
			pageRenderer.highlightedIndex = null;

			/* Update */
			this.view.activeListener = this.view.defaultListener;
			this.view.drawFrame();
		}
	}

	@Override
	public final void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy, int type, boolean scroll) {
		switch (e2.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// offset is the total drag since touch-down; drawPicture replaces it with the clamped
			// part.
			if (!scroll) {
				offset.x += (int)dx;
				offset.y += (int)dy;
			}
			this.pageRenderer.drawPicture(this.pageRenderer.highlightedIndex, this.offset);
			this.view.drawFrame();
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean isDirectionAllowed(int dir) {
		if (dir == KeyEvent.KEYCODE_BACK) {
			this.offset.set(0, 0);
			// A zero offset returns the slot to its saved focus, and it is redrawn while
			// highlightedIndex is still set.
			this.pageRenderer.drawPicture(this.pageRenderer.highlightedIndex, this.offset);
			this.pageRenderer.highlightedIndex = null;
			this.view.drawFrame();
			this.view.activeListener = this.view.defaultListener;
			return false;
		} else
			return true;
	}

	@Override
	public final boolean shouldHandleTouch(MotionEvent e) {
		this.pageRenderer = this.view.pageSet.pageAt(0);
		int idx = this.pageRenderer.indexAt(e.getX(), e.getY() - this.view.pageOffset);
		if (idx != -1) {
			this.offset.set(0, 0);
			this.pageRenderer.highlightedIndex = idx;
			createDetector();
			this.view.activeListener = this;
			this.view.drawFrame();
			this.view.showMessage(ScApp.getAppContext().getString(R.string.pageview_positioning));
			return true;
		}
		else 
			return false;
	}
}
