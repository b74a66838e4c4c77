/*
 * Feeds the swipeable image view from DetailActivity's state and turns the view's callbacks back
 * into activity updates. A picture lookup goes from position to picture id to a bookDao record.
 * The count is the activity's cached pageCount, which is re-read from the database only after a
 * REMOVE animation. The four control callbacks reapply or flip controlsVisible and return true,
 * and the two button-only callbacks return false.
 */
package com.symerel.millionmoments.activity;

import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.customview.swypeimageview.ScalableImageViewCalc.AnimationType;
import com.symerel.millionmoments.customview.swypeimageview.SwipeImageSource;

final class DetailSwipeListener implements SwipeImageSource {

	final DetailActivity activity;

	DetailSwipeListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getPictureCount() {
		return this.activity.pageCount;
	}

	@Override
	public final Picture getPicture(final int idx) {
		// map the position to a picture id
		final int pictureId = this.activity.pictureIdAt(idx);
		return this.activity.bookDao.findPictureById(pictureId);
	}

	@Override
	public final void onAnimationFinished(final AnimationType type) {
		if (type == AnimationType.REMOVE) {
			// Re-reads the count after a removal so getPictureCount matches the database; at 0,
			// e.g. after the last picture is deleted, the activity closes with a result, and
			// otherwise it refreshes the remaining pages.
			this.activity.pageCount = this.activity.bookDao.getPictureCountInBook(this.activity.bookId);
			if (this.activity.pageCount == 0) {
				this.activity.finishWithResult();
				this.activity.finish();
			} else {
				this.activity.refreshAfterRemoval();
			}
		}
	}

	@Override
	public final void onPageChanged(final int idx) {
		this.activity.showPage(idx);
		this.activity.updateButtons(false);
	}

	@Override
	public final boolean onToggleControls() {
		// toggle visibility
		this.activity.setControlsVisible(!this.activity.controlsVisible);

		return true;
	}

	@Override
	public final boolean onRefreshControlsAndButtons() {
		this.activity.setControlsVisible(this.activity.controlsVisible);
		this.activity.updateButtons(true);

		return true;
	}

	@Override
	public final boolean onButtonsUpdate() {
		this.activity.updateButtons(false);
		return false;
	}

	@Override
	public final boolean onRefreshControls() {
		this.activity.setControlsVisible(this.activity.controlsVisible);

		return true;
	}

	@Override
	public final boolean onReapplyControls() {
		this.activity.setControlsVisible(this.activity.controlsVisible);

		return true;
	}

	@Override
	public final boolean onButtonsReset() {
		this.activity.updateButtons(false);
		return false;
	}
}
