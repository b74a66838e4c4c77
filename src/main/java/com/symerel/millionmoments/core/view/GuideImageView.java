/*
 * View that draws an image at the top, scaled to fit the width and the space left after the text,
 * with wrapped text directly beneath it. Image, text, size, padding and colour come from XML
 * attributes read only in the two-argument constructor. The other constructors leave image and
 * text null.
 */
package com.symerel.millionmoments.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.symerel.common.LabelPaint;
import com.symerel.millionmoments.core.StyleableIds;

import java.math.BigDecimal;

public class GuideImageView extends View {

	private Drawable image;

	private String text;

	private int padding;

	private int textSize;

	private int textColor;

	public GuideImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuideImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.GuideImageView);
		// Index 4 is the image, 0 the text, 2 the size, 3 the padding and 1 the colour. Size and
		// padding default to 10 px, colour to black.
		image = ta.getDrawable(4);
		text = ta.getString(0);
		textSize = ta.getDimensionPixelSize(2, 10);
		padding = ta.getDimensionPixelSize(3, 10);
		textColor = ta.getColor(1, Color.BLACK);

	}

	public GuideImageView(final Context context) {
		super(context);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final int w = super.getWidth();
		final int h = super.getHeight();

		LabelPaint paint = new LabelPaint(textColor, textSize);

		// number of text lines, rounded up
		final int textLines = new BigDecimal(paint.measureWidth(text) / (super.getWidth() - padding * 2)).setScale(0, BigDecimal.ROUND_UP).intValue();

		// Reserves room for the text. For example, w=220 and padding=10 leave 200; text measuring
		// 400 takes 2 lines; with line height 20 and h=300, imageH=300-40-10=250.
		float imageH = h - paint.getLineHeight() * textLines - padding;

		final int imageIntrinsicW = image.getIntrinsicWidth();
		final int imageIntrinsicH = image.getIntrinsicHeight();

		final float ratioW = (float) w / imageIntrinsicW;
		final float ratioH = imageH / imageIntrinsicH;

		// The smaller ratio keeps the aspect ratio. For example, intrinsic 100x50 with w=220 and
		// imageH=250 gives ratios 2.2 and 5, so 2.2 is used and the image draws at 220x110.
		final float ratio = Math.min(ratioW, ratioH);

		final int imageW = (int) (imageIntrinsicW * ratio);
		// Reassigned to the scaled height, so the text area starts right under the drawn image
		// (110 in the example), not at the reserved height.
		imageH = (int) (imageIntrinsicH * ratio);

		final int xOffset = (w - imageW) / 2;
		final int yOffset = 0;

		image.setBounds(xOffset, yOffset, xOffset + imageW, yOffset + (int) imageH);
		image.draw(canvas);

		final Rect textArea = new Rect(padding, (int) imageH, w - padding, h);

		paint.drawText(canvas, textArea, text);
	}

}
