/*
 * Draws tag star icons inside a photo frame, one cell per set bit of a BitSet, tinted with that
 * bit's color. Cells are placed column by column with negative gaps, so neighboring stars overlap.
 * drawPictures can swap in a special icon for one changing bit and add a numbered star over it;
 * draw uses neither.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;

import com.symerel.common.LayoutTextPaint;
import com.symerel.millionmoments.common.TagColors;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.layout.PageLayout;

import java.util.BitSet;

final class StarRenderer {
	final PageFlipView view;

	private final float density;
	private final int cellWidth;
	private final int cellHeight;
	private final int gapX, gapY;
	private final int marginX, marginY;
	/**
	 * The alpha and color filter set on this paint carry over from one call to the next.
	 */
	protected LayoutTextPaint paint;

	public StarRenderer(PageFlipView view, Book book) {
		this.view = view;
		this.density = PageLayout.getTextScale();
		this.cellWidth = (int) (120 * this.density);
		this.cellHeight = (int) (90 * this.density);
		this.gapX = (int) (-42 * this.density);
		this.gapY = (int) (-60 * this.density);
		this.marginX = (int) (-13 * this.density);
		this.marginY = (int) (-23 * this.density);
		this.paint = PageLayout.createTextPaint(book);
	}

	/**
	 * Fills a column top to bottom, then moves right. At text scale 1 the stride is 78 across and
	 * 30 down, so with 3 rows index 4 lands at row 1, column 1: left − 13 + 78, top − 23 + 30.
	 */
	private Rect cellRect(Rect total, int rows, int index) {
		int row = index % rows;
		int col = index / rows;
		int x = total.left + this.marginX + col * (this.cellWidth + this.gapX);
		int y = total.top + this.marginY + row * (this.cellHeight + this.gapY);
		return new Rect(x, y, x + this.cellWidth, y + this.cellHeight);
	}

	final void drawPictures(Canvas canvas, Rect rect, int opacity,
			BitSet flags, int tagNumber, boolean first, int indexChange) {
		// At least one row; a frame 100 pixels high with stride 30 gives 3 rows.
		int numberRows = Math.max(1, rect.height() / (cellHeight + gapY));

		int index = 0;
		int indexNumber = 0;

		paint.setAlpha(opacity);
		for (int i = 0; i < flags.length(); i++) {
			if (!flags.get(i))
				continue;

			// indexNumber records the cell of the changing bit and stays 0 if that bit is not set.
			if (i == indexChange) {
				indexNumber = index;
			}

			LightingColorFilter colorFilter = TagColors
					.colorFilterFor(i);

			paint.setColorFilter(colorFilter);

			Bitmap icon = i == indexChange ? view.createTagBitmap(first,
					tagNumber)
					: view.snapshot != null ? view.snapshot : view.createTagBitmap(false, 27);

			canvas.drawBitmap(
					icon,
					new Rect(0, 0, icon.getWidth(), icon.getHeight()),
					cellRect(rect, numberRows, index),
					paint);
			index++;
		}

		if (!first) {
			// Only tag numbers 4 through 16 get the numbered star. Its drawable is named with the
			// number padded to two digits, such as tag_star_on05 for 5, and it is drawn untinted
			// in the changing bit's cell.
			boolean canAddMoreTags = 3 < tagNumber && tagNumber < 17;

			if (canAddMoreTags) {
				int numberCells = Math.max(1, rect.height() / (cellHeight + gapY));

				final int tagResourceId = view.getResources().getIdentifier(
						"tag_star_on"
								+ String.format("%1$02d", tagNumber),
						"drawable",
						view.getContext().getPackageName());

				Bitmap icon = BitmapFactory.decodeResource(
						view.getResources(), tagResourceId);

				paint.setColorFilter(null);

				Rect target = cellRect(rect, numberCells, indexNumber);

				canvas.drawBitmap(icon, new Rect(0, 0,
						icon.getWidth(), icon.getHeight()), new Rect(target),
						paint);
			}
		}
	}

	static void drawOpaque(StarRenderer renderer, Canvas canvas, Rect rect,
			BitSet flags, int tagNumber, boolean first, int indexChange) {
		renderer.drawPictures(canvas, rect, 255, flags, tagNumber, first, indexChange);
	}

	final void draw(Canvas canvas, Rect rect, int opacity, BitSet flags) {
		drawPictures(canvas, rect, opacity, flags, -1, true, -1);
	}
}
