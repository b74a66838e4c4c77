/*
 * Loads a photo that has no local path from the media service's disk cache. fetchFile requests the
 * cache file for the picture's service id, original id and kind, and decode reads that same file
 * once it exists. Both methods must build the file from the same three values, or decode would
 * look at a file that was never fetched.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.symerel.common.BitmapDecoder;
import com.symerel.common.CachedImage;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.web.BlockingDownloadQueue;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;

final class DownloadPictureLoader extends PictureLoader {
	BlockingDownloadQueue.BitmapKind kind;

	DownloadPictureLoader(PageRenderer renderer,
			int pictureIndex,
			BlockingDownloadQueue.BitmapKind kind) {
		super(renderer);
		this.index = pictureIndex;
		this.kind = kind;
	}

	@Override
	public final Bitmap decode(String pathIgnored,
			BitmapFactory.Options options) throws IOException {
		Picture picture = this.renderer.page.getPicture(this.index);
		Rect rect = this.renderer.layout.photos.get(this.index);
		CachedImage cached = this.renderer.loaders.get(this.index);
		File f = MediaServiceBase.diskCacheFile(
				picture.serviceId.intValue(),
				picture.originalId, this.kind);
		// A missing cache file yields null and leaves the slot unchanged.
		if (!f.exists())
			return null;

		// The CachedImage is first pointed at the cache file and its size re-read, because
		// drawPicture crops by getSize and the constructor left the size unresolved for the empty
		// path.
		cached.path = f.getAbsolutePath();
		cached.resolveSize();

		Bitmap decoded = BitmapDecoder.decodeScaled(
				f.getAbsolutePath(),
				ImageSize.ofRect(rect), false,
				Bitmap.Config.RGB_565, options);

		if (decoded != null) {
			cached.rotation = 2;
		}

		return decoded;
	}

	@Override
	public final Future<File> fetchFile() {
		Picture picture = this.renderer.page.getPicture(this.index);
		File file = MediaServiceBase.diskCacheFile(
				picture.serviceId.intValue(),
				picture.originalId, kind);

		Future<File> result = FileUtils2.asyncFileIfMissing(file);
		return result;
	}
}
