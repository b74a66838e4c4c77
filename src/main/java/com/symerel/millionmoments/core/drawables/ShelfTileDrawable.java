/*
 * Fills the shelf background across the bounds: one left tile, then repeat tiles until the width
 * is covered. Each tile is ceil(358 × scale) wide and stretched to the full bounds height. Bitmaps
 * for the theme stored in the database are loaded lazily on draw. refreshTheme reloads them when
 * that theme changes, and close frees them.
 */
package com.symerel.millionmoments.core.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.symerel.common.extensions.ImageUtils;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.theme.ShelfTheme;

import java.io.Closeable;

public final class ShelfTileDrawable extends Drawable implements Closeable {

	BitmapDrawable leftTile;
	BitmapDrawable repeatTile;

	public float scale;

	boolean loaded;

	int themeId;

	public ShelfTileDrawable() {
		this.loaded = false;
		this.scale = 1f;
	}

	private void load() {
		if (!this.loaded) {
			this.themeId = currentThemeId();
			ShelfTheme theme = ShelfTheme.forIndex(this.themeId);
			this.leftTile = new BitmapDrawable(ImageUtils.decodeResource(theme.topRes));
			this.repeatTile = new BitmapDrawable(ImageUtils.decodeResource(theme.bottomRes));
			this.loaded = true;
		}
	}

	private static int currentThemeId() {
		// Always reads the database, including on device products.
		return new AppDatabase().findShelf().theme;
	}

	public final void refreshTheme() {
		if (currentThemeId() != this.themeId) {
			this.close();
			this.load();
		}
	}

	@Override
	public final void close() {
		if (this.loaded) {
			this.leftTile.getBitmap().recycle();
			this.leftTile = null;
			this.repeatTile.getBitmap().recycle();
			this.repeatTile = null;
		}
		// Resets the flag even when nothing was loaded, so close can be called repeatedly.
		this.loaded = false;
	}

	@Override
	public final void draw(Canvas canvas) {
		this.load();

		Rect bounds = this.getBounds();

		int left = 0;
		int w = bounds.width();

		// For example, scale 0.5 gives 179 px tiles.
		final int tileWidth = (int)Math.ceil(358 * this.scale);
		// Vertical placement follows the bounds, while x always starts at 0.
		int top = bounds.top;
		int height = bounds.height();

		int bottom = top + height;

		Rect rect = new Rect(left, top, left + tileWidth, bottom);
		this.leftTile.setBounds(rect);
		this.leftTile.draw(canvas);

		left += tileWidth;

		// Repeats while a tile starts inside the width, so the last one may run past it. With w
		// 500 and 179 px tiles, repeats sit at 179 and 358, ending at 537.
		while (left < w) {
			rect = new Rect(left, top, left + tileWidth, bottom);
			this.repeatTile.setBounds(rect);
			this.repeatTile.draw(canvas);

			left += tileWidth;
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
