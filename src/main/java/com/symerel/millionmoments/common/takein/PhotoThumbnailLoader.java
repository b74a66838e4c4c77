/*
 * Returns a square thumbnail for one web photo from the service's disk cache. When the cached file
 * is missing, it asks the service to fetch that id first and blocks until the file appears.
 */
package com.symerel.millionmoments.common.takein;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.symerel.common.BitmapUtils;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.lang.collect.ListViews;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.WebPhoto;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

final class PhotoThumbnailLoader implements Function1 {
	
	final WebImportSource source;
	
	PhotoThumbnailLoader(WebImportSource source){
		this.source = source;
	}

	private Bitmap loadThumbnail(final WebPhoto item){

		
		BitmapKind mini = BitmapKind.MINI;
		// The cache file is keyed by service id, original id and the MINI size, so the same photo
		// resolves to the same file each time.
		File thumbFile = MediaServiceBase.diskCacheFile(
				source.serviceId, item.originalId, mini);

		if(!thumbFile.exists()){
			
			// Moves this single id to the front of the service's download order before waiting for
			// its file.
			ServiceRegistry.getService(source.serviceId)
				.prioritize(source.serviceId, ListViews.fromArray(new String[]{item.originalId}));
			
			try {
				// The future is null when there is nothing to wait for. Otherwise get() blocks the
				// calling thread, so this loader must not run on the UI thread.
				Future<File> future = FileUtils2.asyncFileIfMissing(thumbFile);
				if(future != null){
					future.get();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		
		// Returns null when the file is still missing or cannot be read, and then no thumbnail
		// is returned.
		Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
		if(bitmap == null){
			return null;
		}
		// Crops the centre to a 1:1 ratio and then recycles the full bitmap, which is no longer
		// needed.
		Bitmap cropped = BitmapUtils.cropCenter(
				bitmap, new ImageSize(1, 1));
		bitmap.recycle();
		return cropped;
	}
	
	/* --- For implementation --- */

	@Override
	public final Object apply(Object p) {
		return loadThumbnail((WebPhoto)p);
	}
}
