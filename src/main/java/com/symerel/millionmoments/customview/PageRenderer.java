/*
 * Renders one book page off screen and draws it onto the view. The constructor reads the page,
 * chooses its layout, makes one CachedImage per photo slot and calls render. render paints the
 * tiled theme background, a cover title or last-page label, and captions and photos into an
 * RGB_565 buffer. Loaders queued by loadThumbnails or loadFullImages fill the CachedImages and
 * redraw single slots through drawPicture. draw copies the buffer to a target canvas through the
 * optional matrix, dims all but a highlighted slot, and overlays tag stars.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.text.TextUtils;

import com.symerel.common.CachedImage;
import com.symerel.common.LayoutTextPaint;
import com.symerel.common.extensions.FloatRange;
import com.symerel.common.extensions.FloatRanges;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.PointClamp;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.TextFit;
import com.symerel.common.extensions.TextHeightLimit;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.Page;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.core.drawables.PageLabelDrawable;
import com.symerel.millionmoments.core.layout.PageKind;
import com.symerel.millionmoments.core.layout.PageLayout;
import com.symerel.millionmoments.core.layout.PageLayoutRepository;
import com.symerel.millionmoments.core.theme.PageTheme;
import com.symerel.millionmoments.core.utils.TextLayoutUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PageRenderer {
	final PageFlipView view;

	int pageIndex;
	PageLayout layout;
	Page page;
	Bitmap buffer;
	/**
	 * Slot being repositioned, or null; while set, drawPage dims everything outside it.
	 */
	Integer highlightedIndex;
	Canvas canvas_;
	/**
	 * Camera transform for page turns; null draws the page untransformed.
	 */
	Matrix matrix;
	/**
	 * One CachedImage per layout photo slot, in slot order; loaders write into these and
	 * drawPicture reads them.
	 */
	ArrayList<CachedImage> loaders;

	PageRenderer(PageFlipView view, int width,
			int height, int pageIndex) {
		this.view = view;

		this.loaders = new ArrayList<CachedImage>();

		this.pageIndex = pageIndex;
		this.page = new AppDatabase()
				.findPage(this.view.bookId, pageIndex);

		PageLayoutRepository layoutRepository = this.view.layout;

		Page page = this.page;

		String pageType;

		// pageNo 0 picks the cover, and a layoutId equal to the LASTPAGE value picks the closing
		// page. Other pages choose from the titled or plain layouts for their picture count by
		// layoutId modulo the list size, so layoutId 7 with 3 layouts takes entry 1. An empty list
		// leaves pageType null.
		if (page.pageNo.intValue() == 0) {
			pageType = PageKind.COVER.toString();
		} else if (page.layoutId.intValue() == PageKind.LASTPAGE.getValue()) {
			pageType = PageKind.LASTPAGE.toString();
		} else {
			final List<PageLayout> list;

			int numPictures = this.page.listPictureId.length;

			if (page.coverLayout) {
				list = layoutRepository.getTitledPages(numPictures);
			} else {
				list = layoutRepository.getPlainPages(numPictures);
			}

			pageType = list.size() <= 0 ? null : list.get(
					page.layoutId % list.size()).pageType;
		}

		this.layout = layoutRepository.findPageByType(pageType);

		this.buffer = Bitmap.createBitmap(width,
				height, Bitmap.Config.RGB_565);

		this.canvas_ = new Canvas(this.buffer);

		// This list must be complete before render is called below, since render returns early
		// while it has fewer entries than the layout has photos.
		for (int i = 0; i < layout.photos.size(); i++) {
			Picture picture = this.page.getPicture(i);

			String path = picture.getAbsolutePath();

			CachedImage cachedImage = new CachedImage(path);
			if (!TextUtils.isEmpty(path)) {
				try {
					cachedImage.resolveSize();
				} catch (IOException ex) {
					// The size stays unknown, as for a missing file; the slot keeps its loader so
					// the list stays complete and the page still renders.
				}
			}

			loaders.add(cachedImage);
		}

		render();
	}

	private void drawPage(Canvas targetCanvas,
			boolean allowStars) {

		Paint paint = new Paint();

		paint.setDither(true);
		paint.setAntiAlias(true);

		Matrix wrappedTransform = (this.matrix != null) ? this.matrix
				: new Matrix();

		// save and restore keep the matrix and clip from leaking into the caller's canvas.
		targetCanvas.save();

		targetCanvas.concat(wrappedTransform);

		targetCanvas.drawBitmap(this.buffer, 0, 0, paint);

		if (this.highlightedIndex != null) {
			targetCanvas.save();

			ArrayList<Rect> photos = this.layout.photos;

			Rect highlightRect = photos
					.get(this.highlightedIndex.intValue());

			// DIFFERENCE clips the slot out, so the 192-alpha black covers the rest of the page
			// and the slot stays bright.
			targetCanvas.clipRect(highlightRect, Region.Op.DIFFERENCE);

			int translucentBlack = Color.argb(192, 0, 0, 0);

			targetCanvas.drawColor(translucentBlack);
			targetCanvas.restore();
		}
		if (allowStars) {
			drawStars(targetCanvas);
		}

		targetCanvas.restore();
	}

	static void drawWithoutStars(PageRenderer renderer, Canvas targetCanvas) {
		renderer.drawPage(targetCanvas, false);
	}

	private void drawStars(Canvas targetCanvas) {
		FloatRange floatRange = FloatRange.ordered(0F, this.view.pageHeight);

		float clampedOffset = FloatRanges.clamp(
				this.view.pageOffset, floatRange);

		// Star opacity follows the page offset
		int starAlpha = (int) (255.0F * clampedOffset / this.view.pageHeight);

		// Example: pageHeight 800 and pageOffset 400 give alpha 127. An offset at or below 0 gives
		// 0, and nothing is drawn.
		if (starAlpha == 0) {
			return;
		}

		ArrayList<Rect> photos = this.layout.photos;

		final int length = photos.size();

		for (int j = 0; j < length; j++) {
			Picture picture = this.page.getPicture(j);
			Rect rect = photos.get(j);

			this.view.renderer.draw(targetCanvas, rect,
					starAlpha, picture.relationBookIDs);
		}
	}

	/**
	 * Coordinates are in page space, so callers subtract pageOffset from the touch y first. They
	 * are truncated to int, the lowest matching index wins where frames overlap, and -1 means no
	 * slot.
	 */
	final int indexAt(float x, float y) {
		List<Rect> photos = this.layout.photos;
		for (int i = 0; i < photos.size(); i++) {
			Rect rect = photos.get(i);

			int px = (int) x;
			int py = (int) y;

			if (rect.contains(px, py)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Pictures without a local path get a MINI download; the others get a MiniThumbnailLoader.
	 */
	final void loadThumbnails() {
		for (int i = 0; i < loaders.size(); i++) {
			Picture picture = page.getPicture(i);
			boolean emptyPath = TextUtils.isEmpty(picture
					.getAbsolutePath());

			PictureLoader loader;
			if (emptyPath) {
				loader = new DownloadPictureLoader(
						this, i, BitmapKind.MINI);
			} else {
				loader = new MiniThumbnailLoader(this, i);
			}

			CachedImage cachedImage = loaders.get(i);
			cachedImage.enqueue(loader);
		}
	}

	/**
	 * Redraws one slot into the page buffer, cropping the picture around its focus point. offset,
	 * when given, is the drag in frame pixels and is applied in image pixels. It is then rewritten
	 * to the part of the movement that survived clamping, so a drag past the image edge stops
	 * building up.
	 */
	final void drawPicture(int index, PointF offset) {
		Rect frame = this.layout.photos.get(index);
		CachedImage cached = this.loaders.get(index);
		// Slots without an image get a light gray outline instead.
		if (!cached.hasImage()) {
			Paint paint = new Paint();
			paint.setColor(Color.LTGRAY);
			paint.setStyle(Paint.Style.STROKE);
			this.canvas_.drawRect(frame, paint);
			return;
		}

		ImageSize frameSize = ImageSize.ofRect(frame);
		ImageSize imageSize = cached.getSize();

		float scale = frameSize.fitScale(imageSize);

		int scaledWidth, scaledHeight;

		// scale converts frame pixels to image pixels, so scaledWidth by scaledHeight is the part
		// of the image that fills the frame.
		scaledWidth = (int) (frameSize.width * scale);
		scaledHeight = (int) (frameSize.height * scale);

		Picture picture = this.page.getPicture(index);

		// The editing center restarts from the saved or automatic focus on every call, so offsets
		// are measured from that point.
		Point priorityOrTarget = picture.getUserFocusOrAuto();
		picture.mEditingCenter.set(priorityOrTarget.x,
				priorityOrTarget.y);

		// (0, 0) counts as no focus and falls back to the image center.
		if (picture.mEditingCenter.equals(0, 0)) {
			picture.mEditingCenter.set(imageSize.width / 2,
					imageSize.height / 2);
		}

		PointClamp.clampPoint(imageSize, picture.mEditingCenter, scaledWidth,
				scaledHeight);

		if (offset != null) {
			PointF previousEditingCenter = new PointF(
					picture.mEditingCenter.x, picture.mEditingCenter.y);

			// Example: with scale 2, a drag of 10 frame pixels moves the center 20 image pixels;
			// if clamping allows only 6, offset becomes 3.
			picture.mEditingCenter.offset(offset.x * scale, offset.y
					* scale);
			PointClamp.clampPoint(imageSize, picture.mEditingCenter, scaledWidth,
					scaledHeight);

			float centerX = (picture.mEditingCenter.x - previousEditingCenter.x)
					/ scale;

			float centerY = (picture.mEditingCenter.y - previousEditingCenter.y)
					/ scale;

			offset.set(centerX, centerY);
		}

		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);

		ImageSize makeSize = new ImageSize(scaledWidth, scaledHeight);

		Point toPoint = new Point((int) picture.mEditingCenter.x,
				(int) picture.mEditingCenter.y);

		final int hw = makeSize.width / 2;
		final int hh = makeSize.height / 2;

		Point fromPoint = new Point(hw, hh);

		Point unboundedPosition = new Point(toPoint.x - fromPoint.x, toPoint.y
				- fromPoint.y);

		// Crop rectangle centered on the editing center, then pushed right or down off negative
		// edges and left or up off the image's far edges. With image width 1000, crop 400 and
		// center 900 it spans 700 to 1100 and moves to 600 to 1000.
		Rect bounds = new Rect(unboundedPosition.x, unboundedPosition.y,
				makeSize.width + unboundedPosition.x,
				makeSize.height + unboundedPosition.y);

		bounds.offset(Math.max(0, -bounds.left), Math.max(0, -bounds.top));

		bounds.offset(
				Math.min(0, imageSize.width - bounds.right),
				Math.min(0, imageSize.height - bounds.bottom));

		Rect destRect = new Rect(frame);

		destRect.right += 1;
		destRect.bottom += 1;

		cached.draw(this.canvas_, bounds, destRect, paint);

		{
			// The filter overlay is decoded unscaled in ARGB_8888 on each draw, stretched over the
			// frame and recycled right after.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inScaled = false;

			int bookPhotoFilterId = R.drawable.book_photo_filter;

			Bitmap bitmap = ImageUtils.decodeResourceWithOptions(
					bookPhotoFilterId, options);

			if (bitmap == null) {
				throw new AssertionError();
			}

			Rect sourceRect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			this.canvas_.drawBitmap(bitmap, sourceRect, frame, null);
			bitmap.recycle();
		}

		{
			Point autoFocus = picture.getAutoFocus();
			// While the view animates, a translucent red circle marks the automatic focus. Its
			// position is mapped from image to frame coordinates through the crop's left and top
			// and the scale, and it is clipped to the frame.
			if (this.view.animating && !autoFocus.equals(0, 0)) {
				this.canvas_.save();
				this.canvas_.clipRect(frame);

				int markX = (int) (frame.left + (autoFocus.x - bounds.left)
						/ scale);
				int markY = (int) (frame.top + (autoFocus.y - bounds.top)
						/ scale);

				Paint sampleMarkPaint = new Paint();
				sampleMarkPaint.setARGB(96, 255, 0, 0);
				this.canvas_.drawCircle(markX, markY, 100, sampleMarkPaint);
				this.canvas_.restore();
			}
		}
	}

	final void draw(Canvas canvas) {
		drawPage(canvas, true);
	}

	/**
	 * Same as loadThumbnails, but with LARGE downloads and CachedPictureLoader for local files.
	 */
	final void loadFullImages() {
		for (int i = 0; i < loaders.size(); i++) {
			Picture picture = this.page.getPicture(i);

			PictureLoader loader;

			boolean isEmptyPath = TextUtils.isEmpty(picture
					.getAbsolutePath());
			if (isEmptyPath) {
				loader = new DownloadPictureLoader(
						this, i, BitmapKind.LARGE);
			} else {
				loader = new CachedPictureLoader(this, i);
			}

			CachedImage cachedImage = loaders.get(i);

			cachedImage.enqueue(loader);
		}
	}

	final void render() {
		// Skipped when there is no buffer or the loaders list does not match the layout's slots,
		// because drawPicture reads loaders by slot index.
		if (buffer == null
				|| this.layout.photos.size() != this.loaders.size()) {
			return;
		}

		PageTheme theme = PageTheme
				.forIndex(this.view.book.theme);

		int width = this.canvas_.getWidth();
		int height = this.canvas_.getHeight();

		this.canvas_.save();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = ImageUtils.decodeResourceWithOptions(
				theme.iconRes, options);

		BitmapShader shader = new BitmapShader(bitmap,
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		Paint paint = new Paint();

		paint.setShader(shader);

		this.canvas_.drawPaint(paint);
		this.canvas_.restore();

		Paint computePaint = new Paint();

		// Base text size fits a height of one thirtieth of the screen width; the title and count
		// sizes are multiples of it.
		int sw = PageFlipView.screenSize().width / 30;

		float textSize = TextFit.fitTextSize(computePaint,
				TextHeightLimit.of(sw));

		String coverLayout = PageKind.COVER.toString();

		// Unless layoutId matches LASTPAGE, cover pages also reach the captions and photos below,
		// so the title is drawn in addition to them.
		if (coverLayout.equals(this.layout.pageType)) {
			ArrayList<Rect> photos = this.layout.photos;
			Rect photo = photos.get(0);

			// The title area spans the first photo's width, from the top of the page down to that
			// photo.
			Rect titleRect = new Rect(photo.left, 0, photo.right,
					photo.top);

			Book book = this.view.book;
			Canvas drawCanvas = this.canvas_;
			LayoutTextPaint titlePaint = this.view.renderer.paint;

			String bookTitle = PageLayout.getBookTitle(book);

			int numPictures = (int) new AppDatabase()
					.countPicturesInBook(book._id.intValue());
			String unitLabel = ScApp.getAppContext()
					.getString(R.string.label_mage_unit);

			String format = String.format("%d %s", numPictures, unitLabel);

			Point point = new Point(0, 0);

			float scale = textSize;

			float rectHeight = titleRect.height();

			// With a base size of 20, the title is 60 high, shifted right 40 and up 10 from
			// vertical center. The count below it is 30 high and starts 4 pixels right of the
			// title's left edge.
			titlePaint.setTextSize(scale * 3.0F);

			int textVerticeCentering = (int) (rectHeight - titlePaint
					.getTextHeight()) / 2;

			int offsetY = (int) (-0.5f * scale) + textVerticeCentering;

			int titleOffsetX = (int) (2f * scale);

			point.set(titleOffsetX, offsetY);

			Rect titleBounds = TextLayoutUtils.drawText(drawCanvas,
					titlePaint, bookTitle, titleRect, point,
					theme.backgroundColor, scale * 3.0F,
					false, false, true);

			int countOffsetX = (int) (0.2f * scale);

			point.set(titleBounds.left + countOffsetX, titleBounds.bottom);

			TextLayoutUtils.drawText(drawCanvas, titlePaint, format,
					titleRect, point, theme.dividerColor,
					scale * 1.5f, false, false, false);
		}

		int lastPageLayoutId = PageKind.LASTPAGE.getValue();

		int layoutId = this.page.layoutId.intValue();

		// The closing page shows the book icon and, above it, a label with the title and picture
		// count. The area is inset 20 pixels from the screen size, not from the buffer size.
		if (layoutId == lastPageLayoutId) {
			Book book = this.view.book;

			ImageSize screenSize = PageFlipView.screenSize();

			String labelTitleMessage = PageLayout.getBookTitle(book);

			int totalNumberPictures = (int) new AppDatabase()
					.countPicturesInBook(book._id.intValue());

			int stringId = AppStringIds.pictureUnitLabel;

			String pluralLabelMessage = ScApp.getAppContext()
					.getString(stringId);

			String labelSubMessage = String.format("%d %s",
					totalNumberPictures, pluralLabelMessage);

			Rect srcRect = new Rect(20, 20, screenSize.width - 20,
					screenSize.height - 20);

			Rect rect = PageLayout.drawIcon(theme,
					canvas_, srcRect, textSize, true,
					true, true);

			Rect rect2 = new Rect(srcRect.left, srcRect.top,
					srcRect.right, rect.top);

			LayoutTextPaint textPaint = PageLayout
					.createTextPaint(book);

			int fontHeight = (int) textSize;

			PageLabelDrawable pageLabel = new PageLabelDrawable(
					theme, labelTitleMessage, labelSubMessage,
					rect2, fontHeight, textPaint);

			pageLabel.draw(canvas_);
		} else {
			this.layout.drawCaptions(this.canvas_,
					this.view.book, this.page, textSize);

			for (int idx = 0; idx < this.layout.photos.size(); ++idx) {

				drawPicture(idx, null);
			}
		}
	}
}
