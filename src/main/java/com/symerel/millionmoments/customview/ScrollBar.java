/*
 * Draws a horizontal page scroll bar with a movable thumb and an optional label bubble above it,
 * and maps touch x positions to item indices. indexAt and positionFor both rebuild the axis from
 * the current width and item count before moving the thumb. thumbX is therefore the state they
 * share with the draw methods. loadResources must run before drawLabel or drawBar, and release
 * recycles the bitmaps. Opacity set through setOpacity affects only the label bubble and its text.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.symerel.common.AxisPositions;
import com.symerel.common.LayoutTextPaint;
import com.symerel.common.TextDrawer;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.millionmoments.R;

final class ScrollBar extends ScaledElement {
	public ScrollBar(float density) {
		super(density);
	}

	private NinePatchDrawable barDrawable;
	private NinePatchDrawable pageDrawable;
	private Bitmap pageBitmap;
	private float thumbWidth;
	private Bitmap barBitmap;
	private NinePatchDrawable baseDrawable;
	private Bitmap baseBitmap;
	private Rect barBounds;
	private String label;
	AxisPositions positions;
	/**
	 * Reset by setupRange on every index query, so it matches the latest scaling.
	 */
	private float margin = scaled(16.0F);

	private float thumbX;
	private int opacity;

	/**
	 * The track spans the width minus a margin on each side and is split into cells one tenth of
	 * the full width. For a margin of 16 and a width of 320, the track is 288 wide with cells of
	 * 32. The thumb is one cell wide and starts at index 0.
	 */
	private void setupRange(float width, int count) {
		margin = scaled(16.0F);
		float trackWidth;
		trackWidth = (width - margin * 2.0F);
		float cellWidth = width / 10.0F;
		int lastIndex = count - 1;
		positions = new AxisPositions(trackWidth, cellWidth, lastIndex);
		thumbWidth = positions.getCellSize();
		thumbX = margin + positions.getCenter(0);
	}

	/**
	 * x is in view coordinates; subtracting margin puts it on the track. Besides returning the
	 * index, this moves the thumb to that index's centre.
	 */
	public final int indexAt(float x, float width, int count) {
		setupRange(width, count);
		int index = positions.indexAt(x - margin);
		thumbX = margin + positions.getCenter(index);
		return index;
	}

	/**
	 * Moves the thumb to the given index without hit testing and returns the index unchanged.
	 */
	public final int positionFor(int index, float width, int count) {
		setupRange(width, count);
		thumbX = margin + positions.getCenter(index);
		return index;
	}

	/**
	 * Each bitmap keeps its nine-patch chunk, so the drawables stretch to any bounds, and the zero
	 * padding lets them fill those bounds edge to edge.
	 */
	public final void loadResources() {
		barBitmap = ImageUtils.decodeResource(R.drawable.ui_scroll_bar);
		barDrawable = new NinePatchDrawable(barBitmap,
				barBitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0), null);
		baseBitmap = ImageUtils.decodeResource(R.drawable.ui_scroll_base);
		baseDrawable = new NinePatchDrawable(baseBitmap,
				baseBitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0), null);
		pageBitmap = ImageUtils.decodeResource(R.drawable.ui_scroll_page);
		pageDrawable = new NinePatchDrawable(pageBitmap,
				pageBitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0), null);
	}

	/**
	 * Clamps to the alpha range, e.g. 300 becomes 255 and -5 becomes 0.
	 */
	public final void setOpacity(int value) {
		int clamped;
		clamped = Math.min(255, value);
		opacity = Math.max(clamped, 0);
	}

	/**
	 * The bubble is 62 wide and 44 tall, centred on thumbX, with its bottom on the bar's top edge
	 * 16 below top; nothing is drawn until setLabel receives a non-null string.
	 */
	public final void drawLabel(Canvas canvas, int top) {
		float barTop = scaled(16.0F) + top;
		if (label != null) {
			float bodyHeight = scaled(44.0F);
			float width = scaled(62.0F);
			float labelTop = barTop - bodyHeight;
			float labelLeft = thumbX - width / 2.0F;
			Rect labelRect = new Rect((int) labelLeft, (int) labelTop,
					(int) (labelLeft + width), (int) (bodyHeight + labelTop));

			new Paint().setAlpha(opacity);
			pageDrawable.setBounds(labelRect);
			pageDrawable.setAlpha(opacity);
			pageDrawable.draw(canvas);

			// Text 10 high starts 14 below the bubble's top and is centred across the bubble's
			// width.
			float textTop = labelTop + scaled(14.0F);
			float textSize = scaled(10.0F);
			LayoutTextPaint textpaint = new LayoutTextPaint(Color.WHITE, (int) textSize);
			textpaint.setAlpha(opacity);

			TextDrawer.drawCenteredText(canvas, (int) labelLeft, (int) textTop, (int) width,
					(int) textSize, label, textpaint);
		}
	}

	/**
	 * The base runs from margin to width minus margin, 6 high and 16 below top; the thumb is drawn
	 * over it at the same height, one thumbWidth wide and centred on thumbX. Neither uses the
	 * opacity.
	 */
	public final void drawBar(Canvas canvas, int width, int top) {
		float barTop = scaled(16.0F) + top;
		float left = this.margin;

		float barHeight = scaled(6F);
		this.barBounds = new Rect((int) left, (int) barTop,
				(int) (width - this.margin), (int) (barHeight + barTop));

		this.baseDrawable.setBounds(this.barBounds);
		this.baseDrawable.draw(canvas);

		float thumbHeight = scaled(6F);

		float thumbLeft = this.thumbX - this.thumbWidth / 2.0F;
		float thumbRight = this.thumbX + this.thumbWidth / 2.0F;

		Rect thumbRect = new Rect((int) thumbLeft, (int) barTop, (int) thumbRight,
				(int) (barTop + thumbHeight));
		this.barDrawable.setBounds(thumbRect);
		this.barDrawable.draw(canvas);
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Only the bitmaps are nulled; the drawables still refer to recycled bitmaps, so loadResources
	 * must run again before any draw.
	 */
	public final void release() {
		if (barDrawable != null) {
			barDrawable.setCallback(null);
		}
		if (barBitmap != null) {
			barBitmap.recycle();
			barBitmap = null;
		}
		if (baseDrawable != null) {
			baseDrawable.setCallback(null);
		}
		if (baseBitmap != null) {
			baseBitmap.recycle();
			baseBitmap = null;
		}
		if (pageDrawable != null) {
			pageDrawable.setCallback(null);
		}
		if (pageBitmap != null) {
			pageBitmap.recycle();
			pageBitmap = null;
		}
	}
}
