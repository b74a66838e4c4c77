/*
 * Animates a tag star toggling on one photo slot and records the change. When select is false, the
 * tag bit is flipped and the picture added to the book before the animation; when true, it is
 * flipped and removed after it. Frames go through drawPageToSurface until duration passes or the
 * thread is interrupted, then the slot's rectangle is redrawn.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Point;
import android.graphics.Rect;

import com.symerel.common.extensions.RectUtils;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Picture;

final class PictureFlipper implements Runnable {
	final PageFlipView view;

	private final boolean select;
	private final Picture picture;
	private final int index;
	private final int steps;
	private final float duration;
	private final int position;

	PictureFlipper(PageFlipView view, boolean select, Picture picture,
			int index, int steps, float duration, int position) {
		this.view = view;
		this.select = select;
		this.picture = picture;
		this.index = index;
		this.steps = steps;
		this.duration = duration;
		this.position = position;
	}

	@Override
	public final void run() {
		if (!this.select) {
			this.picture.relationBookIDs.flip(this.index);
			new AppDatabase().addPictureToBook(this.picture, this.index);
		}
		long startTime = System.currentTimeMillis();
		int previousStep = -1;
		float elapsed;
		do {
			elapsed = System.currentTimeMillis() - startTime;
			// Only a changed step is drawn. With 10 steps over 500 ms, 260 ms is step 5, and the
			// final step is held at 9.
			int step = (int) (this.steps * elapsed / this.duration);
			if (step >= this.steps)
				step = this.steps - 1;
			if (step != previousStep) {
				previousStep = step;
				this.view.drawPageToSurface(this.position, step, this.select,
						this.index);
			}
		} while (!(this.duration <= elapsed) && !Thread
				.currentThread().isInterrupted());
		if (this.select) {
			this.picture.relationBookIDs.flip(this.index);
			new AppDatabase().removePictureFromBook(this.picture, this.index);
		}

		Rect rect = this.view.pageSet.pageAt(0).layout.photos.get(this.position);
		assert (rect != null);
		// The photo rect is shifted down by pageOffset, where the page is drawn, to match surface
		// coordinates before the redraw.
		rect = RectUtils.offset(rect, new Point(0, (int) this.view.pageOffset));
		this.view.drawRect(rect);
	}
}
