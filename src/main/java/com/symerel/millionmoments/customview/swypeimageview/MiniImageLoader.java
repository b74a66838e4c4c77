/*
 * Produces a small first bitmap for a SwypeItemView in the background, then starts
 * LargeImageLoader for the full decode. AU products wait for the cached MINI file and decode it
 * directly; others take the media store's MINI thumbnail of the picture's file. Both branches
 * write the EXIF rotation into the item view's orientation before returning, so onPostExecute can
 * apply it.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.symerel.common.ExifUtils;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

final class MiniImageLoader extends AsyncTask 
{
	final SwypeItemView itemView;
	/**
	 * Kept as a field so onCancelled can reach the same options object the background decode is
	 * using.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	public MiniImageLoader(final SwypeItemView itemView) { 
		this.itemView = itemView;
	}
	
	private Bitmap decodeBitmap(Picture... pictures)
	{
		// Only the first picture passed to execute is used, and an empty array throws here.
		Picture picture = pictures[0];
		SwypeItemView itemView = this.itemView;
		Bitmap decodedBitmap = null;
		
		if (App.getProductType() == ProductType.AU)
		{
			// Locate the cached mini file.
			File miniFile = MediaServiceBase.diskCacheFile(picture.serviceId, picture.originalId, BitmapKind.MINI);
			
			try {
				// When a future is returned, get() blocks this background thread until that file
				// task finishes. Interruption or failure is only logged, and decoding still goes
				// ahead.
				Future<File> fileFuture = FileUtils2.asyncFileIfMissing(miniFile);
				if (fileFuture != null)
					fileFuture.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			
			String filePath = miniFile.getAbsolutePath();
			
			try {
				// Maps EXIF degrees to ExifInterface constants, and any value other than 90, 180
				// or 270 becomes NORMAL (for example, 0 gives NORMAL). On IOException the field
				// keeps its previous value.
				int rotation = ExifUtils.getOrientation(filePath).degrees;
				itemView.orientation = rotation == 90 ? 
						ExifInterface.ORIENTATION_ROTATE_90 : 
							rotation == 180 ? 
									ExifInterface.ORIENTATION_ROTATE_180 : 
										rotation == 270 ? 
												ExifInterface.ORIENTATION_ROTATE_270 : 
													ExifInterface.ORIENTATION_NORMAL;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Decode the mini as our initial bitmap.
			return BitmapFactory.decodeFile(filePath);
		}
		else {
			// Retrieve the absolute file path.
			String filePath = picture.getAbsolutePath();
		
			try {
				int rotation = ExifUtils.getOrientation(filePath).degrees;
				itemView.orientation = rotation == 90 ? 
						ExifInterface.ORIENTATION_ROTATE_90 : 
							rotation == 180 ? 
									ExifInterface.ORIENTATION_ROTATE_180 : 
										rotation == 270 ? 
												ExifInterface.ORIENTATION_ROTATE_270 : 
													ExifInterface.ORIENTATION_NORMAL;
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			// When the file has no media store entry, decodedBitmap stays null and onPostExecute
			// skips setBitmap.
			ScMediaStoreImages mediaImage = ScMediaStoreImages.fromFile(new File(filePath));
			if (mediaImage != null) {
				decodedBitmap = mediaImage.getThumbnail(ScMediaStoreImages.Kind.MINI, decodeOptions);
			}
		}
		
		return decodedBitmap;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return decodeBitmap((Picture[]) args);
	}

	@Override
	protected final void onCancelled() {
		// Attempt to cancel the bitmap decode.
		decodeOptions.requestCancelDecode();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		// Cast to a Bitmap.
		Bitmap loadedImage = (Bitmap) result;
		SwypeItemView itemView = this.itemView;

		// Add the loaded bitmap into the scalable image view if successful.
		if (loadedImage != null)
			itemView.imageView.setBitmap(loadedImage, itemView.getRotationDegrees());
		
		// Fire off a large-size loader to finish the job.
		itemView.largeLoader = new LargeImageLoader(itemView);
		// This runs even when the mini result is null, so the full decode still happens. Keeping
		// the loader on the item view lets recycle cancel it.
		itemView.largeLoader.execute(new Picture[] { itemView.picture });
	}
}
