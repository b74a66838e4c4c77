/*
 * Draws one album tile on the shelf. draw paints the frame resource, fills the cover area,
 * overlays a cached transparent layer, and shades the cover when highlighted. On first use
 * renderTitle builds that layer with the title text and starts an AlbumRenderTask, which later
 * adds the cover picture and the count label to the same canvas. All geometry is set in a 204×252
 * base space and mapped to the current bounds through scaleMatrix. The task reads scaleMatrix
 * through loadCover, shares cachedBitmap, and synchronizes on this object, which recycle also
 * locks before freeing bitmaps.
 */
package com.symerel.millionmoments.core.drawables;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.symerel.common.BitmapDecoder;
import com.symerel.common.LayoutTextPaint;
import com.symerel.common.TextDrawer;
import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.web.BlockingDownloadQueue;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.ResourceIds;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.core.utils.ShelfItemType;
import com.symerel.millionmoments.core.utils.TextLayoutUtils;

import java.io.File;
import java.io.IOException;

public final class AlbumDrawable extends ShelfItemDrawable {

	/**
	 * Design size of the tile; every rect below is in these units and is scaled by bounds
	 * width/204 and height/252.
	 */
	public final static Rect baseBounds;
	public final static RectF coverRect;
	public final static RectF titleRect;

	public final static int titleInset;

	static {
		baseBounds = new Rect(0, 0, 204, 252);
		// Cover area in base units; draw uses it both for the background fill and for the
		// highlight shade.
		coverRect = new RectF(22, 35, 182, 251);
		// Same horizontal extent as the cover but starting at y=90. Once mapped, it becomes the
		// task's drawing area and sets the decode size in loadCover.
		titleRect = new RectF(coverRect.left, 90, coverRect.right, coverRect.bottom);

		// Evaluates to (36 − 22) + 2 = 16 base units. It is taken off the area width because the
		// text starts at x=36, not at the cover's left edge.
		titleInset = (int)(36f - coverRect.left) + 2;
	}

	/**
	 * Text size of the count label, 9 base units truncated to int; for example, scaleY 2 gives 18.
	 */
	protected final static int toPixels(float value) {
		return (int)(9 * value);
	}

	public Book book;

	/**
	 * Black at alpha 64 of 255, drawn over the cover while highlighted.
	 */
	Paint shadowPaint;

	public AlbumDrawable(Book book) {
		this.book = book;

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(64);

		this.shadowPaint = paint;
	}

	/**
	 * Shortens title to fit maxWidth with TextLayoutUtils.ellipsize, then draws it at x and at y
	 * shifted by TextDrawer.centerTextOffset for textSize.
	 */
	static final void drawTitle(Canvas canvas, float x, float y,
		String title, int maxWidth,
		int textSize, LayoutTextPaint textPaint) {
		String line = TextLayoutUtils.ellipsize(textPaint, title, maxWidth, true);
		canvas.drawText(line,
			x, y + TextDrawer.centerTextOffset(textSize, textPaint),
			textPaint);
	}

	/**
	 * Returns the focus as a fraction of the picture size. A null picture or a (0,0) focus gives
	 * the centre (0.5, 0.5); a focus of (300, 200) in a 1200×800 picture gives (0.25, 0.25).
	 */
	static PointF getFocusPoint(Picture picture) {
		PointF result;
		if (picture == null) {
			result = new PointF(0.5f, 0.5f);
		} else {
			Point point = picture.getUserFocusOrAuto();
			if (point.equals(0, 0)) {
				result = new PointF(0.5f, 0.5f);
			} else {
				result = new PointF(
					(float)point.x / picture.width,
					(float)point.y / picture.height);
			}
		}
		return result;
	}

	/**
	 * Base-unit origin of the count label, below the title origin of (36, 51).
	 */
	protected final static Point defaultOffset() {
		return new Point(36, 75);
	}

	/**
	 * Used by the task when no cover could be loaded; the task recycles the bitmap it drew,
	 * including this one.
	 */
	public static Bitmap getPlaceholderBitmap() {
		return ImageUtils.decodeResource(ResourceIds.albumPlaceholder);
	}

	/**
	 * The task calls this on its background thread to look up the cover picture.
	 */
	protected static AppDatabase createSettings() {
		return new AppDatabase();
	}

	/**
	 * 0 equals PixelFormat.UNKNOWN; alpha and colour filters below are ignored.
	 */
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

	Matrix scaleMatrix;
	/**
	 * The cached layer; null until the first draw and again after recycle.
	 */
	BitmapDrawable renderedDrawable;
	AlbumRenderTask renderTask;
	/**
	 * Builds the title layer once and caches it until recycle. The cover and count are painted
	 * into the same bitmap later by AlbumRenderTask, which then invalidates this drawable.
	 */
	private BitmapDrawable renderTitle() {

		if (this.renderedDrawable != null) {
			return this.renderedDrawable;
		}

		// Rebuilt here from the current bounds; for example, bounds of 408×504 give scale 2 on
		// both axes.
		Rect r = this.getBounds();

		scaleMatrix = new Matrix();
		float scaleX = (float)r.width() / (float)baseBounds.width();
		float scaleY = (float)r.height() / (float)baseBounds.height();
		scaleMatrix.postScale(scaleX, scaleY);

		// The layer matches the bounds size and is ARGB, so its undrawn pixels stay transparent
		// and the frame and cover fill show through.
		Bitmap result = Bitmap.createBitmap(r.width(), r.height(), Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		RectF area = new RectF();
		// Maps titleRect into layer pixels; at scale 2 this gives (44, 180, 364, 502). That area
		// is where the task draws the cover.
		scaleMatrix.mapRect(area, titleRect);

		// 21 base units; scale 2 gives 42 px.
		int size = (int)(21 * scaleY);
		int color;
		// White text on the all-pictures tile, because draw fills its cover area black.
		if (this.book.getId() == Book.ALL_BOOK_ID) {
			color = Color.WHITE;
		} else {
			color = Color.BLACK;
		}

		LayoutTextPaint textPaint;
		try {
			// Only whether fontName is empty matters here; the custom family name comes from a
			// string resource.
			boolean test = TextUtils.isEmpty(this.book.fontName) || App.getProductType().isDevice();
			if (test) {
				textPaint = new LayoutTextPaint(color, size);
			} else {
				ScApp.getAppContext().getAssets();
				String familyName = ScApp.getAppContext().getString(AppStringIds.fontFamilyName);
				textPaint = new LayoutTextPaint(color, size, familyName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			textPaint = new LayoutTextPaint(color, size);
		}

		// Title origin in base units is (36, 51); at scale 2 this is (72, 102).
		Point offset = new Point(36, 47 + 4);
		float xx = offset.x * scaleX;
		float yy = offset.y * scaleY;

		// At scale 2: 320 − 2×16 = 288 px available for the title.
		float width = area.width() - scaleX * titleInset;

		String title;
		if (this.book.getId() == Book.ALL_BOOK_ID) {
			title = ScApp.getAppContext().getString(AppStringIds.allAlbumTitle);
		} else if (TextUtils.isEmpty(this.book.name)) {
			title = ScApp.getAppContext().getString(AppStringIds.untitledAlbumName);
		} else {
			title = this.book.name;
		}

		drawTitle(canvas, xx, yy, title, (int)width, size, textPaint);

		// Started after the title is drawn, so only the task draws into the canvas from now on.
		this.renderTask = new AlbumRenderTask(this, area, canvas);
		this.renderTask.execute();

		// Caching the layer means later draws reuse it without starting another task.
		this.renderedDrawable = new BitmapDrawable(result);
		return this.renderedDrawable;
	}

	/**
	 * The task uses this in preference to loading a cover, then recycles it and clears the field.
	 */
	Bitmap cachedBitmap;

	/**
	 * Runs on the task's background thread. A local file tries the media store mini thumbnail
	 * first, then a scaled RGB_565 decode. A remote picture reads the LARGE disk-cache file, and
	 * on a device falls back to a file named by originalId in the external cache. It returns null
	 * when there is no picture, no file or an IOException; the caller then uses the placeholder.
	 */
	final Bitmap loadCover(Picture picture) {
		Bitmap bitmap = null;

		if (picture == null) {
			// no picture, no cover
		} else if (!TextUtils.isEmpty(picture.getAbsolutePath())) {
			String filename = picture.getAbsolutePath();
			File file = new File(filename);
			ScMediaStoreImages image = ScMediaStoreImages.fromFile(file);
			Bitmap temp = null;

			if (image != null) {
				ScMediaStoreImages.Kind kind = ScMediaStoreImages.Kind.MINI;
				temp = image.getRotatedThumbnail(kind, null);
			}

			if (temp == null) {
				try {
					float[] mm = new float [9];
					// The decode target is titleRect scaled by the matrix: 160×161 base units at
					// scale 2 give 320×322.
					scaleMatrix.getValues(mm);
					String path = picture.getAbsolutePath();
					ImageSize size = new ImageSize(
						(int)(titleRect.width() * mm[Matrix.MSCALE_X]),
						(int)(titleRect.height() * mm[Matrix.MSCALE_Y]));
					Bitmap.Config quality = Config.RGB_565;
					temp = BitmapDecoder.decodeScaled(path, size, true, quality, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return temp;
		} else {
			File file = MediaServiceBase.diskCacheFile(
				picture.serviceId,
				picture.originalId,
				BlockingDownloadQueue.BitmapKind.LARGE);
			// Used only when the disk-cache file is absent on a device product.
			if (!file.exists() && App.getProductType().isDevice()) {
				File cacheDir = FileUtils2.getExternalCacheDirectory();
				file = new File(cacheDir, picture.originalId);
			}

			if (file.exists()) {
				try {
					float[] mm = new float [9];
					scaleMatrix.getValues(mm);
					String path = file.getAbsolutePath();
					ImageSize size = new ImageSize(
						(int)(titleRect.width() * mm[Matrix.MSCALE_X]),
						(int)(titleRect.height() * mm[Matrix.MSCALE_Y]));
					Bitmap.Config quality = Config.RGB_565;

					bitmap = BitmapDecoder.decodeScaled(path, size, true,
						quality, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	@Override
	public final synchronized void recycle() {
		// Cancelled under the lock that the task draws under, so it never draws into a recycled
		// bitmap.
		if (this.renderTask != null) {
			this.renderTask.cancel(false);
			this.renderTask = null;
		}
		// Clearing these fields makes the next draw rebuild the layer and start a new task.
		if (this.renderedDrawable != null) {
			this.renderedDrawable.getBitmap().recycle();
			this.renderedDrawable = null;
		}
		if (this.cachedBitmap != null) {
			this.cachedBitmap.recycle();
			this.cachedBitmap = null;
		}
	}

	/**
	 * Produces the count, a space, then the countUnit string.
	 */
	protected String getCountLabel() {
		// getDateMillis returns the number of pictures in the book.
		int count = (int) this.book.getDateMillis();
		String result_ = ScApp.getAppContext().getString(AppStringIds.countUnit);
		return String.format("%d %s", count, result_);
	}

	@Override
	public final ShelfItemType getShelfItemType() {
		// The all-pictures book gets its own item type; every other book is ALBUM.
		return this.book.getId() == Book.ALL_BOOK_ID ? ShelfItemType.ALBUM_ALL : ShelfItemType.ALBUM;
	}

	@Override
	public final int getThemeId() {
		return this.book.getId();
	}

	/**
	 * Paint order is frame, cover fill, layer, then highlight shade, so the shade covers the
	 * picture. The frame drawable is fetched on every call, and a null one fails with
	 * AssertionError.
	 */
	@Override
	public final void draw(Canvas canvas) {
		Drawable drawable = AppResources.getDrawable(ResourceIds.albumFrame);
		if (drawable == null) throw new AssertionError();

		drawable.setBounds(this.getBounds());
		drawable.draw(canvas);

		RectF clip = new RectF();
		scaleMatrix.mapRect(clip, coverRect);
		// Mapped rects start at the bounds origin, so they are shifted to canvas coordinates
		// before clipping.
		clip.offset(this.getBounds().left, this.getBounds().top);
		canvas.save();
		canvas.clipRect(clip);
		canvas.drawColor(this.book.getId() == Book.ALL_BOOK_ID ? Color.BLACK : Color.WHITE);
		canvas.restore();

		// The first call builds the layer and starts the task; until the task finishes, the layer
		// holds only the title.
		BitmapDrawable titleDrawable = this.renderTitle();
		titleDrawable.setBounds(this.getBounds());
		titleDrawable.draw(canvas);

		if (this.highlighted) {
			RectF highlightClip = new RectF();
			scaleMatrix.mapRect(highlightClip, coverRect);
			canvas.save();
			highlightClip.offset(this.getBounds().left, this.getBounds().top);
			canvas.clipRect(highlightClip);
			canvas.drawPaint(this.shadowPaint);
			canvas.restore();
		}
	}

	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		Rect r = this.getBounds();

		scaleMatrix = new Matrix();
		float scaleX = (float)r.width() / (float)baseBounds.width();
		float scaleY = (float)r.height() / (float)baseBounds.height();
		scaleMatrix.postScale(scaleX, scaleY);
	}
}
