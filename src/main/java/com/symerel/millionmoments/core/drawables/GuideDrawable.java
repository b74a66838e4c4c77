/*
 * Draws a shelf tile for one of two guide images. The type value is the resource id itself, and
 * any value other than guide1Type is treated as guide 2. The image is decoded on the first draw,
 * cached until recycle, and stretched to the bounds. While highlighted, the inner area of the
 * guide, given in the 204×252 base space, is darkened with translucent black.
 */
package com.symerel.millionmoments.core.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.symerel.common.extensions.ImageUtils;
import com.symerel.millionmoments.core.ResourceIds;
import com.symerel.millionmoments.core.utils.ShelfItemType;

public final class GuideDrawable extends ShelfItemDrawable {
	public static final Rect baseBounds = new Rect(0, 0, 204, 252);
	/**
	 * Inner area per guide; guide 2's right edge is one unit wider (183 against 182).
	 */
	public static final RectF guide1Clip = new RectF(22, 35, 182, 250);
	public static final RectF guide2Clip = new RectF(22, 35, 183, 250);

	public static final int guide1Type = ResourceIds.guide1;
	public static final int guide2Type = ResourceIds.guide2;

	int resId;
	public int type;

	/**
	 * Black at alpha 64 of 255.
	 */
	Paint shadowPaint;

	BitmapDrawable renderedDrawable;

	public GuideDrawable(int type) {
		this.type = type;
		// Any type other than guide1Type picks the guide 2 image.
		this.resId = this.type == guide1Type ? guide1Type :guide2Type;

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(64);

		this.shadowPaint = paint;
	}

	@Override
	public final void recycle() {
		if (this.renderedDrawable != null) {
			this.renderedDrawable.getBitmap().recycle();
			this.renderedDrawable = null;
		}
	}

	@Override
	public final ShelfItemType getShelfItemType() {
		return this.type == guide1Type ? ShelfItemType.GUIDE1 : ShelfItemType.GUIDE2;
	}

	@Override
	public final int getThemeId() {
		return 0;
	}

	@Override
	public final void draw(Canvas canvas) {

		BitmapDrawable drawable;

		if (this.renderedDrawable != null) {
			drawable = this.renderedDrawable;
		} else {
			Rect r = this.getBounds();

			// The scale matrix is built only on the first decode, so later bounds changes do not
			// move the highlight clip until recycle clears the cache.
			this.scaleMatrix = new Matrix();
			float scaleX = (float)r.width() / (float)baseBounds.width();
			float scaleY = (float)r.height() / (float)baseBounds.height();
			this.scaleMatrix.postScale(scaleX, scaleY);

			Bitmap bitmap = ImageUtils.decodeResource(this.resId);
			this.renderedDrawable = new BitmapDrawable(bitmap);
			drawable = this.renderedDrawable;
		}

		// The cached image is stretched to whatever the current bounds are.
		drawable.setBounds(this.getBounds());
		drawable.draw(canvas);

		if (this.highlighted) {
			RectF clip = new RectF();
			// At scale 2 the guide 1 clip becomes (44, 70, 364, 500), then it is shifted by the
			// bounds origin.
			this.scaleMatrix.mapRect(clip, this.resId == guide1Type ? guide1Clip : guide2Clip);

			canvas.save();
			clip.offset(this.getBounds().left, this.getBounds().top);
			canvas.clipRect(clip);
			canvas.drawPaint(this.shadowPaint);
			canvas.restore();
		}
	}

	/**
	 * Null until the first draw; the highlight branch depends on it being set there.
	 */
	private Matrix scaleMatrix;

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
