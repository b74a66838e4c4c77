/*
 * Draws a flick-gesture guide panel, sized by a scale factor: a nine-patch background stretched to
 * the bounds, a finger image centered near the top, and wrapped white text below it. layoutText
 * must run before the text can appear, because it builds the text layout and sets the bounds that
 * draw reads. Both bitmaps are decoded on the first draw and freed by close. The alpha from
 * setAlpha is applied to all three layers on every draw.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout;
import android.text.StaticLayout;

import com.symerel.common.LayoutTextPaint;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

import java.io.Closeable;

public final class FlickGuideDrawable extends Drawable implements Closeable {

	String text;
	float scale;
	Bitmap backgroundBitmap;
	Bitmap fingerBitmap;
	BitmapDrawable fingerDrawable;
	NinePatchDrawable background;

	LayoutTextPaint textPaint;
	StaticLayout textLayout;
	/**
	 * Applied to the background, finger and text on every draw; 255 is fully opaque.
	 */
	int alpha = 255;

	public FlickGuideDrawable(String text, float scale) {
		this.scale = scale;
		int textSize = ScApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.flick_guide_text_size);
		textPaint = new LayoutTextPaint(Color.WHITE, textSize);
		this.text = text;
	}

	/**
	 * Both drawables are decoded on first use and cached, so later draws reuse them until close
	 * clears the fields.
	 */
	@Override
	public final void draw(Canvas canvas) {
		NinePatchDrawable nd;
		if (background != null) {
			nd = background;
		} else {
			backgroundBitmap = ImageUtils.decodeResource(R.drawable.flick_guide_bg);
			// The nine-patch chunk from the decoded bitmap lets the background stretch to any
			// bounds, and the zero padding rectangle adds no inset.
			nd = new NinePatchDrawable(backgroundBitmap, backgroundBitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0), null);
			background = nd;
		}

		Rect dest = getBounds();
		nd.setAlpha(alpha);
		nd.setBounds(dest);
		nd.draw(canvas);

		BitmapDrawable fingerDrawable;
		if (this.fingerDrawable != null) {
			fingerDrawable = this.fingerDrawable;
		} else {
			fingerBitmap = ImageUtils.decodeResource(R.drawable.flick_guide_finger);
			fingerDrawable = new BitmapDrawable(fingerBitmap);
			this.fingerDrawable = fingerDrawable;
		}

		// The finger is an 80 by 80 square in unscaled units, centered horizontally and placed 22
		// units below the top. At scale 1.5 it is 120 pixels wide and starts at top + 33.
		int fingerWidth = (int) (80 * scale);
		int fingerHeight = (int) (80 * scale);
		int fingerLeft = dest.centerX() - fingerWidth / 2;
		int fingerTop = (int) (dest.top + 22 * scale);
		fingerDrawable.setBounds(fingerLeft, fingerTop, fingerLeft + fingerWidth, fingerTop + fingerHeight);
		fingerDrawable.setAlpha(alpha);
		fingerDrawable.draw(canvas);

		// Draw text.
		StaticLayout layout = textLayout;
		// The layout is null until layoutText runs, so any earlier draw shows only the background
		// and the finger.
		if (layout != null) {
			canvas.save();
			int top = fingerTop + fingerHeight + (int) (14 * scale);
			// Text starts 14 units below the finger and 13 units in from the left, which matches
			// the side margin layoutText subtracts when wrapping.
			canvas.translate(getBounds().left + 13 * scale, top);
			textPaint.setAlpha(alpha);
			layout.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	/**
	 * Sizes the panel to 200 units wide and tall enough for the text, then centers it in the given
	 * area; the width argument is used only for horizontal centering. At scale 2 the text wraps at
	 * 400 - 52 = 348 pixels, and the height is the larger of 242 plus the text height and 400.
	 */
	public final void layoutText(int width, int maxHeight, float canvasScale) {
		int width2 = (int) (200 * scale);

		int textWidth = (int) (width2 - 2 * 13 * scale);
		textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.25f, 0f, false);

		int height = Math.max((int) (121 * scale + textLayout.getHeight()), (int) (200 * scale));
		// canvasScale is added to the vertical centering offset as a plain pixel amount.
		int top = (int) ((maxHeight - height) / 2 + canvasScale);
		int left = (int) ((width - 200 * scale) / 2);
		setBounds(left, top, left + width2, top + height);
	}

	/**
	 * Recycles the decoded bitmaps and drops the cached drawables, so a later draw decodes the
	 * bitmaps again.
	 */
	@Override
	public final void close() {
		background = null;
		fingerDrawable = null;
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
		if (fingerBitmap != null) {
			fingerBitmap.recycle();
		}
	}
}
