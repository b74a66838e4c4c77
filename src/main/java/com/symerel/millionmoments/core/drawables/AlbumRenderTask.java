/*
 * Fills in an album tile's layer off the main thread. It finds the cover picture and takes the
 * owner's cachedBitmap, a loaded cover or the placeholder. It scales that bitmap to fill the area
 * and shifts it so the focus point stays as near the area centre as the image edges allow. Under
 * the owner's lock it draws the cover clipped to the area and the count label into the shared
 * canvas, then recycles the bitmap. onPostExecute invalidates the owner so its next draw shows the
 * result.
 */
package com.symerel.millionmoments.core.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.symerel.common.LayoutTextPaint;
import com.symerel.common.extensions.FloatRange;
import com.symerel.common.extensions.FloatRanges;
import com.symerel.common.extensions.ImageSize;
import com.symerel.millionmoments.core.dao.Picture;

final class AlbumRenderTask extends AsyncTask
{
	final AlbumDrawable owner;
	/**
	 * Area in layer pixels: the mapped titleRect.
	 */
	private final RectF area;
	/**
	 * Wraps the owner's layer bitmap.
	 */
	private final Canvas canvas;

	AlbumRenderTask(AlbumDrawable owner, RectF area, Canvas canvas) {
		this.owner = owner;
		this.area = area;
		this.canvas = canvas;
	}

	@Override
	protected Object doInBackground(Object [] o1) {
		// A null picture leads to a null cover, so the placeholder and a centred focus are used.
		Picture picture = AlbumDrawable.createSettings().findCoverPicture(this.owner.book._id);

		Bitmap bitmap;
		if (this.owner.cachedBitmap != null) {
			bitmap = this.owner.cachedBitmap;
		} else {
			bitmap = this.owner.loadCover(picture);
		}

		if (bitmap == null) {
			bitmap = AlbumDrawable.getPlaceholderBitmap();
		}

		PointF focus = AlbumDrawable.getFocusPoint(picture);
		ImageSize bitmapSize = ImageSize.ofBitmap(bitmap);

		RectF area = this.area;
		ImageSize size = new ImageSize((int)area.width(), (int)area.height());
		float scale = bitmapSize.fillScale(size);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		// The focus in scaled pixels is clamped into [half area, scaled size − half area], then
		// moved to the area centre. Example: area width 320, scaled width 480, focus x 0.9 gives
		// 432, clamped to 320; the shift is −160, so the image's right edge meets the area's right
		// edge.
		float w = bitmapSize.width * scale;
		float h = bitmapSize.height * scale;
		float insetX = area.width() / 2;
		float insetY = area.height() / 2;
		float clampX = FloatRanges.clamp(focus.x * w, FloatRange.ordered(insetX, w - insetX));
		float a = -(clampX - insetX);
		float clampY = FloatRanges.clamp(focus.y * h, FloatRange.ordered(insetY, h - insetY));
		float b = -(clampY - insetY);
		matrix.postTranslate(a, b);
		// Then the image is moved to the area's origin within the layer.
		matrix.postTranslate(area.left, area.top);

		// recycle() cancels the task under the same lock, so a cancelled task draws nothing into
		// the recycled layer.
		synchronized (this.owner) {
			if (isCancelled()) {
				return null;
			}
			this.canvas.save();
			// The clip keeps the overflowing part of the filled image off the title and the frame.
			// The drawable is bounded at native size because the matrix does the scaling.
			this.canvas.clipRect(area);
			BitmapDrawable d = new BitmapDrawable(bitmap);
			d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			this.canvas.concat(matrix);
			d.draw(this.canvas);
			this.canvas.restore();

			bitmap.recycle();
			// The bitmap just recycled may be cachedBitmap itself, so the field is cleared.
			this.owner.cachedBitmap = null;

			Rect bounds = this.owner.getBounds();
			// Scale is taken from the owner's current bounds, not from the layer size.
			float scaleX = (float)bounds.width() / (float)AlbumDrawable.baseBounds.width();
			float scaleY = (float)bounds.height() / (float)AlbumDrawable.baseBounds.height();

			int textSize = AlbumDrawable.toPixels(scaleY);
			Point offset = AlbumDrawable.defaultOffset();
			float xx = offset.x * scaleX;
			float yy = scaleY * offset.y;
			String text = this.owner.getCountLabel();
			// Same width rule as the title: area width minus the scaled inset.
			int width = (int)(this.area.width() - AlbumDrawable.titleInset * scaleX);
			int color = 0xFF888888;
			LayoutTextPaint textPaint = new LayoutTextPaint(color, textSize);
			AlbumDrawable.drawTitle(this.canvas, xx, yy, text, width, textSize, textPaint);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object o1) {
		this.owner.invalidateSelf();
	}
}
