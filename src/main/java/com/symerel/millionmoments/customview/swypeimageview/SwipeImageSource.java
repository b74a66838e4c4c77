package com.symerel.millionmoments.customview.swypeimageview;

import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.customview.swypeimageview.ScalableImageViewCalc.AnimationType;

/**
 * The pictures shown by a {@link SwypeImageView}, and the receiver of its page, gesture and
 * animation events. The boolean results are not read by the view.
 */
public interface SwipeImageSource {

	/** Number of pages. */
	int getPictureCount();

	/** The picture shown on the page at the given position. */
	Picture getPicture(int position);

	/** An image animation has ended; REMOVE is followed by the removal of its page. */
	void onAnimationFinished(AnimationType type);

	/** The pager has settled on a new page. */
	void onPageChanged(int position);

	/** Single tap on the image. */
	boolean onToggleControls();

	/** A page drag starts. */
	boolean onRefreshControlsAndButtons();

	/** The page's image has been loaded. */
	boolean onButtonsUpdate();

	/** The image was scrolled. */
	boolean onRefreshControls();

	/** The image was scaled. */
	boolean onReapplyControls();

	/** A page drag ends. */
	boolean onButtonsReset();
}
