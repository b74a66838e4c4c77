package com.symerel.millionmoments.customview.swypeimageview;

import android.content.Context;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.symerel.common.ExifUtils;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.ScOrientation;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

/**
 * A single pager page that holds a scalable image and a progress bar and loads its picture in two
 * passes, mini first and large second.
 */
public class SwypeItemView extends ViewGroup 
{
	private float displayWidth;
	private float displayHeight;
	int position;
	Picture picture;

	ScalableImageView imageView;
	ProgressBar progressBar;
	
	int orientation = ExifInterface.ORIENTATION_NORMAL;
	boolean orientationUnknown = false;
	boolean loaded = false;
	
	int maxPixels;
	int placeholderResId;
	SwypeItemCallback callback;
	private MiniImageLoader miniLoader;
	LargeImageLoader largeLoader;
	
	/**
	 * Initializes a new instance of the SwypeItemView class and starts loading its picture.
	 * 
	 * @param context			  The context.
	 * @param canvasWidth		  The width of the viewable image area.
	 * @param canvasHeight		  The height of the viewable image area.
	 * @param maxDecodePixels 	  The maximum number of pixels to decode.
	 * @param placeholderResId 	  The resource id for the placeholder image.
	 * @param position			  The position of the image.
	 * @param picture			  The picture object associated with this.
	 */
	public SwypeItemView(Context context, int maxDecodePixels, int placeholderResId, float canvasWidth, float canvasHeight, int position, Picture picture)
	{
		super(context);
		this.maxPixels = maxDecodePixels;
		this.placeholderResId = placeholderResId;
		this.displayWidth  = canvasWidth;
		this.displayHeight = canvasHeight;
		this.position = position;
		this.picture = picture;
		
		// Create the individual UI objects.
        imageView = new ScalableImageView(super.getContext(), displayWidth, displayHeight, position);
        progressBar = new ProgressBar(super.getContext());
        addView(imageView); 	
    	addView(progressBar);
    	
    	// Fire off the mini loader, which will trigger the large loader.
    	miniLoader = new MiniImageLoader(this);
    	// Loading starts as soon as the view is constructed, before it is attached or given a
    	// callback.
    	miniLoader.execute(new Picture[] { picture });
	}
	
	final int getRotationDegrees()
	{
		// Images whose bounds could not be decoded are drawn unrotated, whatever orientation was
		// read.
		if (orientationUnknown)
			return 0;
		else switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL: return 0;
			case ExifInterface.ORIENTATION_ROTATE_180: return 180;
			case ExifInterface.ORIENTATION_ROTATE_90: return 90;
			case ExifInterface.ORIENTATION_ROTATE_270: return 270;
			// Flipped and transposed EXIF orientations are treated as no rotation.
			default: return 0;
		}
	}
	
	/**
	 * Releases all resources associated with this SwypeItemView.
	 */
	public final void recycle()
	{
		// Stop any pending load operations.
		if (miniLoader != null) miniLoader.cancel(true);
		// Cancelling both loaders matters because the mini loader starts the large loader when it
		// finishes.
		if (largeLoader != null) largeLoader.cancel(true);
		miniLoader = null;
		largeLoader = null;
		
		// Release the large bitmap.
		if (imageView != null)
			imageView.release();
		
		// Release the progress bar.
		if (progressBar != null) {
			progressBar.clearAnimation();
			progressBar.destroyDrawingCache();
        	progressBar.setProgressDrawable(null);
        	// After this, the large loader's onPostExecute sees a null progress bar and skips
        	// loading the image.
        	progressBar = null;
		}
	}
	
	/**
	 * Sets the callback for a SwypeItemView, to be asynchronously
	 * triggered once all of the view operations are completed.
	 * 
	 * @param callback The callback to set.
	 */
	public final void setCallback(SwypeItemCallback callback)
	{
		this.callback = callback;
		imageView.setCalcListener(this.callback);
	}
	
	/**
	 * Passes a touch event on to the scalable image view.
	 * 
	 * @param event The MotionEvent to exam.
	 */
	public final boolean handleTouch(final MotionEvent event, final SwipeImageSource gestureType, final boolean canPage, final boolean swiping)
	{
		return imageView.onTouch(event, gestureType, canPage, swiping);
	}
	
	/**
	 * Gets the position assigned to this SwypeItemView.
	 */
	public final int getPosition()
	{
		// Return the position field.
		return position;
	}
	
	public final void rotate()
	{
		// Steps the orientation a quarter turn clockwise: 0 to 90, 90 to 180, 180 to 270, 270 back
		// to 0.
		switch (orientation)
		{
			case ExifInterface.ORIENTATION_UNDEFINED:
			case ExifInterface.ORIENTATION_NORMAL: orientation = ExifInterface.ORIENTATION_ROTATE_90; break;
			case ExifInterface.ORIENTATION_ROTATE_180: orientation = ExifInterface.ORIENTATION_ROTATE_270; break;				
			case ExifInterface.ORIENTATION_ROTATE_90: orientation = ExifInterface.ORIENTATION_ROTATE_180; break;			
			case ExifInterface.ORIENTATION_ROTATE_270: orientation = ExifInterface.ORIENTATION_NORMAL; break; 
			default: orientation = ExifInterface.ORIENTATION_NORMAL; break;
		}
			
		// With assertions disabled this check does nothing, so AU pictures still reach the file
		// writes below.
		assert(App.getProductType() != ProductType.AU);
		
		// Now that we know which way the image was rotated, rotate the orientation tag in disk accordingly.
		ScOrientation scOrientation = ScOrientation._0;
		// If orientationUnknown is set, the degrees read back are 0, so the file is written as 0
		// even though the orientation field changed.
		switch (getRotationDegrees()) {
			case 0: scOrientation = ScOrientation._0; break;
			case 90: scOrientation = ScOrientation._90; break;
			case 180: scOrientation = ScOrientation._180; break;
			case 270: scOrientation = ScOrientation._270; break;
			default: /* Fall back to none. */ break;
		}
		try {
			ExifUtils.setOrientation(picture.getAbsolutePath(), scOrientation);
		} catch (IOException e) {
			// A failed EXIF write is only logged, and the media store and the view are still
			// updated.
			e.printStackTrace();
		}
		
		// Update the orientation in the media store and request a rescan of the file.
		ScMediaStoreImages mediaItem = ScMediaStoreImages.fromFile(picture.pathName);
        // Only a file with a media store entry has its stored orientation updated.
        if (mediaItem != null) mediaItem.setOrientation(scOrientation);
        FileUtils2.scanMediaFile(picture.pathName);
        
		// Update the rotation on the scalable image view.
		imageView.rotate90();
	}
	
	/**
	 * Enables scaling on the Swype item view.
	 */
	public final void enableScaling()
	{
		imageView.snapBack();
	}
	
	/**
	 * Disables scaling on the SwypeItemView.
	 */
	public final void disableScaling()
	{
		imageView.refitImage();
	}
	
	public final boolean isJpeg()
	{
		if (App.getProductType() == ProductType.AU)
			return false;
		else {
			String extension = FilenameUtils.getExtension(picture.getAbsolutePath());
			// Case-insensitive match for "jpg", "jpeg", "JPG" or "JPEG" only.
			return extension.matches("(?i)JPE?G");
		}
	}
	
	/**
	 * Gets a value indicating whether or not the SwypeItemView's image is loaded.
	 */
	public final boolean isLoaded()
	{
		// Return the loaded variable.
		return loaded;
	}
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		int canvasHeight, canvasWidth;
		
		// Set the width and height of this view.
        canvasWidth = right - left;
        canvasHeight = bottom - top;
        
        // Center the progress bar.
        int midX = canvasWidth / 2, midY = canvasHeight / 2, delta = (int) (canvasWidth * 0.05F);
        progressBar.layout(midX - delta, midY - delta, midX + delta, midY + delta);
        
        // Position the ScalableImageView.
    	imageView.layout(0, 0, canvasWidth, canvasHeight);
    	// Zoom is reset on every layout pass, so any relayout drops the user's zoom.
    	imageView.resetZoom();
	}
}
