/*
 * Gets the path of the photo just saved by the camera, stores it on the preview activity, and
 * posts a PreviewImageRunnable to the activity's handler. That runnable draws the preview and
 * enables OK.
 */
package com.symerel.millionmoments.activity;

import com.symerel.common.extensions.ImageSize;
import com.symerel.common.lang.PhotoSaveListener;
import com.symerel.millionmoments.common.PositiveNegativeButtons;

final class PictureLoadCallback implements PhotoSaveListener {

	final CameraPreviewActivity activity;
	private final ImageSize preview;
	private final PositiveNegativeButtons buttons;

	PictureLoadCallback(final CameraPreviewActivity activity, final ImageSize preview, final PositiveNegativeButtons buttons) {
		this.activity = activity;
		this.preview = preview;
		this.buttons = buttons;
	}

	@Override
	public final void onPhotoSaved(final String path) {
		// The path must be stored before posting, because the runnable, and later PictureSaveTask,
		// read photoPath from the activity.
		activity.photoPath = path;
		activity.handler.post(new PreviewImageRunnable(this, preview, buttons));
	}
}
