/*
 * Draws two right-aligned text lines inside a rect given at construction, not inside getBounds.
 * The caption, at 1.5× the base text size in the theme's edge colour, sits near the bottom. The
 * headline, at 3× in the highlight colour, is placed just above the rect that drawing the caption
 * returns. Both measure helpers change the size on the shared textPaint, so each one sets the size
 * before measuring.
 */
package com.symerel.millionmoments.core.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.symerel.common.LayoutTextPaint;
import com.symerel.millionmoments.core.theme.PageTheme;
import com.symerel.millionmoments.core.utils.TextLayoutUtils;

public final class PageLabelDrawable extends Drawable {
	private Rect bounds;
	private LayoutTextPaint textPaint;
	private String headline;
	private String caption;
	private float textSize;
	private PageTheme theme;

	public PageLabelDrawable(PageTheme theme, String headline, String caption,
			Rect bounds, int textSize,
			LayoutTextPaint textPaint) {
		this.theme = theme;
		this.headline = headline;
		this.caption = caption;
		this.bounds = bounds;
		this.textSize = textSize;
		this.textPaint = textPaint;
	}

	/**
	 * Sets the text size on the shared paint as a side effect.
	 */
	private float measureLineHeight(float size) {
		textPaint.setTextSize(size);
		return textPaint.getTextHeight();
	}

	private float measureTextWidth(float size, String s) {
		textPaint.setTextSize(size);
		return textPaint.measureWidth(s);
	}

	@Override
	public void draw(Canvas canvas) {
		float textSize = this.textSize;
		Point point = new Point(0, 0);
		int left;
		int y;

		// With a base size of 10 the caption uses 15 and the headline 30.
		float textSize2 = textSize * 1.5F;
		float textWidth = this.measureTextWidth(textSize2, this.caption);
		float lineHeight = this.measureLineHeight(textSize2);

		// Example: a 400×300 rect, caption width 120 and line height 18 give left 280 and y = 300
		// − 18 − 20 = 262.
		left = (int) (this.bounds.width() - textWidth);
		y = (int) (this.bounds.height() - lineHeight - textSize * 2.0F);

		point.set(left, y);
		Rect captionRect = TextLayoutUtils.drawText(canvas, this.textPaint,
				this.caption, this.bounds, point, this.theme.edgeColor,
				textSize2, false, false, false);

		textSize2 = this.textSize * 3.0F;
		textWidth = this.measureTextWidth(textSize2,this.headline);

		left = (int) (this.bounds.width() - textWidth);
		// A headline wider than the rect starts at 0 instead of a negative x.
		left = left < 0 ? 0 : left;

		lineHeight = this.measureLineHeight(textSize2);
		// The headline's y is the caption's top minus the headline's line height, so it stacks
		// directly above the caption.
		y = (int) (captionRect.top - lineHeight);

		point.set(left, y);

		TextLayoutUtils.drawText(canvas, this.textPaint, this.headline,
				this.bounds, point, this.theme.highlightColor,textSize2, false, false, true);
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
