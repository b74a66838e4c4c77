/*
 * Runnable that fills the upload dialog's preview ImageView with the image at the activity's
 * imagePath, decoded and scaled to the view's current size in RGB_565.
 */
package com.symerel.millionmoments.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symerel.common.BitmapDecoder;
import com.symerel.common.extensions.ImageSize;
import com.symerel.millionmoments.R;

import java.io.IOException;

final class FacebookUploadImageLoadTask implements
		Runnable {

	final FacebookUploadDialogActivity activity;

	FacebookUploadImageLoadTask(
			final FacebookUploadDialogActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void run() {

		// Returns early when the activity is finishing, so no bitmap is decoded for a closing
		// screen.
		if (this.activity.isFinishing()) {
			return;
		}

		final ImageView imageView =
				(ImageView) this.activity
						.findViewById(R.id.pageUploadImage);
		try {
			// The target size is the view's current width and height, which are 0 until layout has
			// run.
			imageView.setImageBitmap(BitmapDecoder
					.decodeScaled(this.activity.imagePath,
							new ImageSize(imageView
									.getWidth(), imageView
									.getHeight()),
							true,
							Bitmap.Config.RGB_565,
							null));

		} catch (final IOException ex) {
			final String tag = FacebookUploadDialogActivity.TAG;
		}
	}
}
