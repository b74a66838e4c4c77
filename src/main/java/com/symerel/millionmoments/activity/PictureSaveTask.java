/*
 * Runs on a background thread to store a captured photo. It builds a Picture from the file's path,
 * pixel size, capture date and comment, and saves it. It then adds the picture to the books
 * selected in the tag view and calls deletePagesOfBook. Last, it posts a DismissProgressRunnable
 * so the progress dialog is closed and the screen finished on the UI thread.
 */
package com.symerel.millionmoments.activity;

import com.symerel.common.extensions.ImageSize;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.customview.SelectTagView;

import java.io.File;

final class PictureSaveTask implements Runnable {

	final CommentSubmitListener parent;
	private final String comment;

	PictureSaveTask(final CommentSubmitListener parent, final String comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public final void run() {
		// The width and height come from the image file itself, not from the preview.
		final ImageSize imageSize = ImageSize.ofImageFile((new File(parent.activity.photoPath)));
		// The tag view's selection is read on this background thread; it decides which book sets
		// get the picture.
		final SelectTagView tagView = (SelectTagView)parent.activity.findViewById(R.id.select_tag_view);
		final Picture picture = new Picture();
		picture.setPath(parent.activity.photoPath);
		picture.width = imageSize.width;
		picture.height = imageSize.height;
		picture.serviceId = 0;
		picture.originalId = null;
		// The capture date is derived from the photo path through Picture.getPhotoCalendar.
		picture.takePhotoDate = Picture.getPhotoCalendar(parent.activity.photoPath).getTime();
		// コメントのセット
		picture.memo = comment;

		final AppDatabase bookDAO = new AppDatabase();
		bookDAO.savePictureArray(new Picture[] { picture });
		bookDAO.addPicturesToBookSet(tagView.getSelection(), picture);
		// The saved picture is looked up again by its file to get its stored _id, which is then
		// passed to deletePagesOfBook.
		bookDAO.deletePagesOfBook(bookDAO.findPictureByFile(picture.getFile())._id);

		// Dialogs must be closed and the screen left on the UI thread, hence the handler.
		parent.activity.handler.post(new DismissProgressRunnable(this));
	}
}
