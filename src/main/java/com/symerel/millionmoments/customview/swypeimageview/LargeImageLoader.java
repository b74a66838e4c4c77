package com.symerel.millionmoments.customview.swypeimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Decodes the full-size bitmap after the mini preview, capped at maxPixels.
 */
final class LargeImageLoader extends AsyncTask
{
	final SwypeItemView itemView;
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	public LargeImageLoader(final SwypeItemView itemView) { 
		this.itemView = itemView;
	}
	
	private Bitmap decodeBitmap(Picture... pictures)
	{
		Bitmap decodedBitmap = null;
		Picture picture = pictures[0];
		SwypeItemView itemView = this.itemView;
		
		if (App.getProductType() == ProductType.AU)
		{
			// Locate the cached large file.
			File largeFile = MediaServiceBase.diskCacheFile(picture.serviceId, picture.originalId, BitmapKind.LARGE);
			
			try {
				Future<File> fileFuture = FileUtils2.asyncFileIfMissing(largeFile);
				// On AU the code waits for a missing cache file to download; a failure is only
				// logged and decoding is still attempted.
				if (fileFuture != null)
					fileFuture.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			
			itemView.orientationUnknown = false;
			
			return BitmapFactory.decodeFile(largeFile.getAbsolutePath());
		}
		
		// Retrieve the absolute file path.
		String filePath = picture.getAbsolutePath();
		
		// Attempt to decode the bounds.
		decodeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, decodeOptions);
		// A width of 0 means the file could not be read as an image; the placeholder is shown and
		// the item never counts as loaded.
		if (decodeOptions.outWidth == 0) {
			itemView.orientationUnknown = true;
			if (itemView.placeholderResId != -1)
				decodedBitmap = ImageUtils.decodeResource(itemView.placeholderResId);
			return decodedBitmap;
		}
		
		// There is file data to load.
		itemView.orientationUnknown = false;
		
		// Disable just_decode_bounds and determine the scale factor we'll need to load the image.
		decodeOptions.inJustDecodeBounds = false;
		// Example: a 4000 by 3000 image with maxPixels 1000000 gives sqrt(12) + 1, which is 4
		// after truncation.
		decodeOptions.inSampleSize = (decodeOptions.outWidth * decodeOptions.outHeight) > itemView.maxPixels
			? (int)(Math.sqrt((double)(decodeOptions.outWidth * decodeOptions.outHeight) / itemView.maxPixels) + 1)
			: 1;
		
		// Each OutOfMemoryError raises the sample size by one, up to five tries, after which null
		// is returned.
		for (int x = 0; x < 5; ++x) {
			try {
				// Return the decoded bitmap on success.
				decodedBitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
				return decodedBitmap;
			} catch (OutOfMemoryError e) {
				// Bump the scale up one.
				++decodeOptions.inSampleSize;
			}
		}
		
		// Every attempt ran out of memory.
		return decodedBitmap;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return decodeBitmap((Picture[]) params);
	}
	
	@Override
    protected final void onCancelled() {
        // Reject any pending decode operations. 
		decodeOptions.requestCancelDecode();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap loadedImage = (Bitmap) result;
		// A recycled view has a null progress bar, so results that arrive after recycling are
		// dropped.
		if (itemView.progressBar != null && itemView.imageView != null && itemView.callback != null) {
			// Hide the progress bar.
			itemView.progressBar.setVisibility(View.GONE);
			
			// Load in the image, the image view should handle the optimal orientation, etc.
			itemView.imageView.loadImage(loadedImage, itemView.getRotationDegrees());
			// A placeholder bitmap is shown but is not counted as loaded.
			itemView.loaded = (loadedImage != null) && !itemView.orientationUnknown;
			itemView.callback.onImageLoaded();
		}
	}
}
