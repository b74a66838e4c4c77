/*
 * Decodes the full picture of one photo slot from its local path, scaled to the slot's frame in
 * RGB_565. It skips the decode when the slot's CachedImage already holds the value this loader
 * stores on success, or when it fits the frame.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.symerel.common.BitmapDecoder;
import com.symerel.common.CachedImage;
import com.symerel.common.extensions.ImageSize;

import java.io.IOException;

final class CachedPictureLoader extends PictureLoader {

	CachedPictureLoader(PageRenderer renderer, int index) {
		super(renderer);
		this.index = index;
	}

	@Override
	public final Bitmap decode(String path,
			BitmapFactory.Options options) throws IOException {
		CachedImage cached = this.renderer.loaders.get(this.index);

		// 3 is the value set below after a successful decode, so a slot already at 3 or above is
		// not decoded again.
		if (3 <= cached.rotation) {
			return null;
		}

		Rect rect = this.renderer.layout.photos.get(this.index);

		if (cached.fitsIn(rect.width(), rect.height())) {
			return null;
		}
		Bitmap decoded = BitmapDecoder.decodeScaled(
				path,
				ImageSize.ofRect(rect), false,
				Bitmap.Config.RGB_565, options);

		if (decoded != null) {
			cached.rotation = 3;
		}

		return decoded;
	}
}
