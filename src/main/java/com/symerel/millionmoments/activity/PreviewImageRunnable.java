/*
 * Runs on the UI thread after a photo is saved. It decodes the photo scaled to the preview size as
 * RGB_565 and puts it into the preview image view. OK is enabled only after the image has been
 * set.
 */
package com.symerel.millionmoments.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symerel.common.BitmapDecoder;
import com.symerel.common.extensions.ImageSize;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.PositiveNegativeButtons;

import java.io.IOException;

final class PreviewImageRunnable implements Runnable {

	final PictureLoadCallback parent;
	private final ImageSize preview;
	private final PositiveNegativeButtons buttons;

	PreviewImageRunnable(final PictureLoadCallback parent, final ImageSize preview,
			final PositiveNegativeButtons buttons) {
		this.parent = parent;
		this.preview = preview;
		this.buttons = buttons;
	}

	@Override
	public final void run() {
		// If decoding throws an IOException, OK stays disabled, so a photo that could not be shown
		// cannot be submitted from this screen.
		try {
			// ビットマップ作成
			Bitmap b = BitmapDecoder.decodeScaled(parent.activity.photoPath,
												  preview, true, Bitmap.Config.RGB_565, null);
			// 画像置き換え
			ImageView i = (ImageView)parent.activity.findViewById(R.id.camera_preview_imageview);
			i.setImageBitmap(b);
			// ボタン有効化
			buttons.okButton.setEnabled(true);
		} catch (final IOException e) {
			// 読み込み失敗時は何もしない
		}
	}
}
