/*
 * Supplies PageRenderer with a MINI media store thumbnail for one picture. The renderer's
 * CachedImage at this index serves as a load level: pictures already at level 2 or higher are
 * skipped, and a successful decode raises the level to 2.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.symerel.common.CachedImage;
import com.symerel.common.extensions.ScMediaStoreImages;

import java.io.File;

final class MiniThumbnailLoader extends PictureLoader {
	final PageRenderer renderer;

	MiniThumbnailLoader(PageRenderer renderer, int index) {
		super(renderer);
		this.renderer = renderer;
		this.index = index;
	}

	@Override
	public final Bitmap decode(String path, BitmapFactory.Options options) {
		// index is inherited from PictureLoader and set by the constructor; it must be a valid
		// position in renderer.loaders.
		CachedImage image = renderer.loaders.get(index);
		// level 2 or higher is already loaded, nothing to do
		if (image.rotation >= 2) return null;
		Bitmap bitmap = null;
		ScMediaStoreImages images = ScMediaStoreImages.fromFile(new File(path));
		// A file with no media store entry yields null and leaves the level as it was.
		if (images == null) return null;
		bitmap = images.getRotatedThumbnail(ScMediaStoreImages.Kind.MINI, options);
		if (bitmap != null) image.rotation = 2;
		return bitmap;
	}
}
