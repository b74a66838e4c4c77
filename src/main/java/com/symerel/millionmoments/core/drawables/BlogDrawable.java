/*
 * The constructor picks a pair of front and back image resources from the product type and fails
 * with AssertionError for any unlisted type. draw chooses one of the pair by highlighted, fills
 * that slot when it is empty, and stretches the image to the bounds. recycle frees both bitmaps
 * and clears both slots, so the next draw decodes again.
 */
package com.symerel.millionmoments.core.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;

import com.symerel.common.extensions.ImageUtils;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ResourceIds;
import com.symerel.millionmoments.core.utils.ShelfItemType;

/**
 * Shelf tile for the blog entry. Shows the front image normally and the back image while
 * highlighted; each bitmap is decoded on first use and kept until recycle.
 */
public final class BlogDrawable extends ShelfItemDrawable {

	/**
	 * Public, unlike the back ids.
	 */
	public static final int sdnaFrontId = ResourceIds.blogSdnaFront;

	public static final int auFrontId = ResourceIds.blogAuFront;
	private static final int sdnaBackId = ResourceIds.blogSdnaBack;
	private static final int auBackId = ResourceIds.blogAuBack;
	private static final int coverFrontId = ResourceIds.blogCoverFront;
	private static final int coverBackId = ResourceIds.blogCoverBack;

	BitmapDrawable frontDrawable;
	BitmapDrawable backDrawable;

	boolean ready;

	/**
	 * Fixed by the constructor; draw compares the chosen id against these to find the cache slot.
	 */
	int frontResId;
	int backResId;

	public BlogDrawable() {
		this.ready = false;

		switch (App.getProductType()) {
		case SDNA:
			frontResId = sdnaFrontId;
			backResId = sdnaBackId;
			break;
		case AU:
			frontResId = auFrontId;
			backResId = auBackId;
			break;
		case DOCOMO:
		case DOCOMO_GP:// Docomo GP uses the docomo drawables
            frontResId = ResourceIds.blogDocomoFront;
            backResId = ResourceIds.blogDocomoBack;
            break;

		default:
			throw new AssertionError();
		}
	}

	@Override	
	public final void recycle() {		
		if (this.frontDrawable != null) {
           this.frontDrawable.getBitmap().recycle();
           this.frontDrawable = null;
        }
        
        if (this.backDrawable != null) {
           this.backDrawable.getBitmap().recycle();
           this.backDrawable = null;
        }	
	}

	@Override
	public final ShelfItemType getShelfItemType() {
		return ShelfItemType.BLOG;
	}

	@Override
	public final int getThemeId() {
		return 0;
	}

	@Override
	public final void draw(Canvas canvas) {

		// The back image is used only while highlighted.
		int resourceId = this.highlighted ? backResId : frontResId;

		// decode only when the drawable for this state is not cached yet
		boolean valid = true;
		if (resourceId == frontResId) {
			if (this.frontDrawable == null)
				valid = false;
		} else if (resourceId == backResId) {
			if (this.backDrawable == null)
				valid = false;
		}

		if (!valid) {

			// Stored in the slot that matches the id, so each image is decoded once per recycle
			// cycle.
			Bitmap bm = ImageUtils.decodeResource(resourceId);

			if (resourceId == frontResId) {
				this.frontDrawable = new BitmapDrawable(bm);
			} else if (resourceId == backResId) {
				this.backDrawable = new BitmapDrawable(bm);
			}
		}

		BitmapDrawable d = null;

		if (resourceId == frontResId) {
			d = this.frontDrawable;
		} else if (resourceId == backResId) {
			d = this.backDrawable;
		}

		// A bitmap that is already recycled is skipped rather than drawn.
		if (!d.getBitmap().isRecycled()) {
			d.setBounds(this.getBounds());
			d.draw(canvas);
		}
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
