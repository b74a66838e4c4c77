/*
 * Paints the shelf frame as a horizontal strip of tiles, each 356×652 base units scaled by scale.
 * One left image comes first, middle images repeat, and one right image finishes the row, all
 * starting at canvas (0, 0). draw loads the current theme's three bitmaps on first use.
 * refreshTheme reloads them when the stored theme changes, and close frees them.
 */
package com.symerel.millionmoments.core.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.symerel.common.extensions.ImageUtils;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.theme.ShelfTheme;

import java.io.Closeable;

public final class ShelfFrameDrawable extends Drawable implements Closeable {
	public static final Rect baseBounds = new Rect(0, 0, 356, 652);

	BitmapDrawable leftPart;
	BitmapDrawable middlePart;
	BitmapDrawable rightPart;

	/**
	 * Set by callers; a tile is ceil(356 × scale) wide and 652 × scale high, truncated.
	 */
	public float scale;

	boolean loaded;

	int themeId;

	public ShelfFrameDrawable() {
		this.loaded = false;
		this.scale = 1f;
	}

	private void load() {
		if (!this.loaded) {
			this.themeId = currentThemeId();
			ShelfTheme theme = ShelfTheme.forIndex(this.themeId);
			this.leftPart = new BitmapDrawable(ImageUtils.decodeResource(theme.frontRes));
			this.middlePart = new BitmapDrawable(ImageUtils.decodeResource(theme.sideRes));
			this.rightPart = new BitmapDrawable(ImageUtils.decodeResource(theme.backRes));
			this.loaded = true;
		}
	}

	private static int currentThemeId() {
		boolean isDevice = App.getProductType().isDevice();
		// Device products always use theme 0 without reading the database.
		int result = isDevice ? 0 : new AppDatabase().findShelf().theme;
		return result;
	}

	/**
	 * Reads the theme on every call; only a change triggers close followed by load.
	 */
	public final void refreshTheme() {
		if (currentThemeId() != this.themeId) {
			this.close();
			this.load();
		}
	}

	@Override
	public final void close() {
		// Resets the flag even when nothing was loaded, so close can be called repeatedly.
		if (this.loaded) {
			this.leftPart.getBitmap().recycle();
			this.leftPart = null;
			this.middlePart.getBitmap().recycle();
			this.middlePart = null;
			this.rightPart.getBitmap().recycle();
			this.rightPart = null;
		}
		this.loaded = false;
	}

	@Override
	public final void draw(Canvas canvas) {
		this.load();

		int left = 0;
		int w = this.getBounds().width();

		// For example, scale 0.5 gives tiles 178 px wide and 326 px high.
		final int tileWidth = (int)Math.ceil(baseBounds.width() * this.scale);
		final int height = (int)(baseBounds.height() * this.scale);

		Rect rect = new Rect(left, 0, left + tileWidth, height);
		this.leftPart.setBounds(rect);
		this.leftPart.draw(canvas);

		left += tileWidth;

		// Middle tiles stop one tile short of w, then the right piece goes at the final left. With
		// w 1000 and tile 178: middles at 178, 356, 534 and 712, and the right piece at 890–1068.
		while (left < w - tileWidth) {
			rect = new Rect(left, 0, left + tileWidth, height);
			this.middlePart.setBounds(rect);
			this.middlePart.draw(canvas);

			left += tileWidth;
		}

		rect = new Rect(left, 0, left + tileWidth, height);
		this.rightPart.setBounds(rect);
		this.rightPart.draw(canvas);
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
