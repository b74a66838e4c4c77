/*
 * Draws one menu item as a scaled bitmap with an optional centered label, switching between a
 * normal and a selected bitmap. Callers set the bounds and load the bitmaps before drawing, use
 * contains for hit tests, and recycle the bitmaps when done. recycleBitmaps sets the fields to
 * null, so the bitmaps must be loaded again before the next draw.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.symerel.common.TextDrawer;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

final class PageMenuItem extends ScaledElement {
	private String label;

	private Paint bitmapPaint;
	private Paint textPaint;
	private Bitmap normalBitmap;
	private Bitmap selectedBitmap;

	private boolean selected = false;
	/**
	 * Stored as an origin plus a size, not as right and bottom edges.
	 */
	private int top, height, left, width;

	public PageMenuItem(float scale) {
		super(scale);
		bitmapPaint = new Paint();
		textPaint = new Paint();
		textPaint.setTextSize(ScApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.page_menu_text_size));
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setAntiAlias(true);
	}

	/**
	 * Takes a width and a height, not right and bottom edges; the right edge is left + width.
	 */
	public final void setBounds(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * topInset shifts only the drawing position, so hit testing in contains still uses the
	 * unshifted bounds. Both bitmaps must be loaded first, or getWidth throws.
	 */
	public final void draw(Canvas canvas, int topInset) {
		int tp = top + topInset;
		Bitmap bitmap = selected ? selectedBitmap : normalBitmap;
		// The source rectangle covers the whole bitmap, so the bitmap is stretched to fill the
		// destination.
		Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dest = new Rect(left, tp, width + left, height + tp);
		canvas.drawBitmap(bitmap, source, dest, bitmapPaint);

		if (label != null) {
			// The label drawer receives the left edge, the bottom edge tp + height, the width, and
			// 0.
			TextDrawer.drawCenteredText(canvas, left, tp + height, width, 0, label, textPaint);
		}
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean contains(int x, int y) {
		return new Rect(left, top, width + left, top + height).contains(x, y);
	}

	public final void loadBitmaps(int normalId, int selectedId) {
		normalBitmap = ImageUtils.decodeResource(normalId);
		selectedBitmap = ImageUtils.decodeResource(selectedId);
	}

	public final void recycleBitmaps() {
		if (normalBitmap != null) {
			normalBitmap.recycle();
			normalBitmap = null;
		}
		if (selectedBitmap != null) {
			selectedBitmap.recycle();
			selectedBitmap = null;
		}
	}

	/**
	 * Restores full opacity on the bitmap paint that draw uses.
	 */
	public final void resetAlpha() {
		bitmapPaint.setAlpha(255);
	}
}
