/*
 * Builds one page's set of photo, caption, title-icon and month-title rectangles, either from a
 * Page element of a pull parser sitting on its start tag, or from a PageKind for the cover and
 * back cover. XML rectangles come from a 3-column by 5-row grid laid over the image size and are
 * trimmed by a density-scaled border. drawCaptions later reads texts, appTitles and monthTitles to
 * draw an optional icon, then the date, time and memo of the related picture, into each caption
 * rectangle. The static helpers getTextScale, drawIcon, createTextPaint and getBookTitle support
 * that drawing and are also public.
 */
package com.symerel.millionmoments.core.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.symerel.common.LayoutTextPaint;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.RectUtils;
import com.symerel.common.extensions.DateTimeUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.Page;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.core.theme.PageTheme;
import com.symerel.millionmoments.core.utils.TextLayoutUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * ページレイアウトクラス
 */
public final class PageLayout {
	/**
	 * ページレイアウトクラスを構築します
	 * 
	 * 本コンストラクタはカバーおよびカバー裏専用です
	 *
	 * @param pageType ページタイプ
	 * @param imageSize 画像サイズ
	 */
	@Deprecated
	public PageLayout(PageKind pageType, ImageSize imageSize) {
		float scale = getTextScale();
		// pageType holds the kind's number as text, "-1" for COVER and "-3" for LASTPAGE, so the
		// type lookup and the cover check in the plain-page filter can match it; type stays null
		// here.
		this.pageType = pageType.toString();
		switch (pageType) {
		case COVER:
			// The cover gets one photo spanning the full width from 218 scaled units down to the
			// image's bottom, e.g. from y 218 at scale 1.0 or y 436 at scale 2.0.
			this.photos.add(new Rect(0, (int) (scale * 218), imageSize.width, imageSize.height));
			break;
		// The back cover gets no rectangles, so all four lists stay empty.
		case LASTPAGE:
			break;
		}
	}

	/**
	 * Divides the display's scaled density by 1.5, so a scaledDensity of 1.5 gives 1.0 and one of
	 * 3.0 gives 2.0.
	 */
	public static float getTextScale() {
		Display disp = SystemServices.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);
		float s = metrics.scaledDensity / 1.5f;
		return s;
	}

	/**
	 * Reads one Page element; the parser must sit on its start tag, and on a normal return it sits
	 * on the first end tag named Page.
	 */
	public PageLayout(ImageSize imageSize, XmlPullParser xml) {
		// The border is 3 dp converted to pixels, e.g. 9 px at density 3.0.
		final int border = (int) (3 * ScApp.getAppContext().getResources().getDisplayMetrics().density);
		// Any exception, including parser errors and the number errors below, is swallowed,
		// leaving the lists filled only up to the failing element.
		try {
			this.type = xml.getAttributeValue(null, "type");
			// Both fields get the XML type attribute, so the filters treat XML pages and PageKind
			// pages the same way.
			this.pageType = this.type;
			while (true) {
				int eventType = xml.next();

				// The loop ends at the first end tag named Page; every other end tag is skipped.
				if (eventType == XmlPullParser.END_TAG && xml.getName().equals("Page")) break;

				if (eventType == XmlPullParser.START_TAG) {
					String tag = xml.getName();
					// Other start tags are ignored; all four of these need row, column, rowspan
					// and columnspan, and a missing or non-numeric one throws and ends the parse.
					if (tag.equals("Photo") || tag.equals("Text") || tag.equals("AppTitle") || tag.equals("MonthTitle")) {
						int row = Integer.parseInt(xml.getAttributeValue(null, "row"));
						int column = Integer.parseInt(xml.getAttributeValue(null, "column"));
						int rowSpan = Integer.parseInt(xml.getAttributeValue(null, "rowspan"));
						int columnSpan = Integer.parseInt(xml.getAttributeValue(null, "columnspan"));
						// Grid cells map to pixels with integer division: on a 900x1500 image,
						// column 1 with columnSpan 2 gives left 300 and right 900, and row 2 with
						// rowSpan 1 gives top 600 and bottom 900.
						int left = imageSize.width * column / 3;
						int top = imageSize.height * row / 5;
						int right = left + imageSize.width * columnSpan / 3;
						int bottom = top + imageSize.height * rowSpan / 5;
						// Only sides on the outer edge of the grid are moved inward by the border:
						// column 0 and row 0 move left and top, and cells ending at column 3 or
						// row 5 move right and bottom.
						if (column == 0) left += border;
						if (row == 0) top += border;
						if (3 == column + columnSpan) right -= border;
						// The bottom edge alone moves by one pixel less than the border, e.g. 8 px
						// at density 3.0.
						if (5 == row + rowSpan) bottom -= border - 1;
						if (tag.equals("Photo")) {
							Rect bounds = RectUtils.inflate(new Rect(left, top, right, bottom), -border, -border);
							this.photos.add(bounds);
						} else if (tag.equals("Text")) {
							// relate is read only for captions; drawCaptions passes it to
							// page.getPicture to pick the picture this caption describes.
							int relate = Integer.parseInt(xml.getAttributeValue(null, "relate"));

							Rect bounds = RectUtils.inflate(new Rect(left, top, right, bottom), -border, -border);
							this.texts.add(new TextLayout(bounds, relate));
						} else if (tag.equals("AppTitle")) {
							// Only the exact values "bottom" and "right" set the alignment flags;
							// absent or other values leave the icon at the top and left.
							String vAlign = xml.getAttributeValue(null, "VerticalAlignment");
							String hAlign = xml.getAttributeValue(null, "HorizontalAlignment");
							String style = xml.getAttributeValue(null, "style");

							Rect bounds = RectUtils.inflate(new Rect(left, top, right, bottom), -border, -border);
							this.appTitles.add(new AppTitleLayout(bounds, "bottom".equals(vAlign), "right".equals(hAlign), style));
						} else if (tag.equals("MonthTitle")) {
							Rect bounds = RectUtils.inflate(new Rect(left, top, right, bottom), -border, -border);
							this.monthTitles.add(new MonthTitleLayout(bounds));
						}
					}
				}
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Draws the theme's cover or page icon in a corner of baseRect and returns where it went;
	 * width is 18 or 11 scaled units and height follows the bitmap's aspect ratio, e.g. scale 2
	 * with a 100x50 bitmap gives a 22x11 icon when not emphasized.
	 */
	public static Rect drawIcon(PageTheme theme, Canvas c, Rect baseRect, float scale, boolean emphasized, boolean bottomAlign, boolean rightAlign) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inScaled false keeps the bitmap at its stored pixel size, so its width and height give
		// the source aspect ratio.
		opt.inScaled = false;
		Bitmap src = ImageUtils.decodeResourceWithOptions(emphasized ? theme.coverRes : theme.pageRes, opt);
		if (src == null) {
			throw new AssertionError();
		}
		int width = (int) ((emphasized ? 18 : 11) * scale);
		int height = (int) (width * 1f * src.getHeight() / src.getWidth());
		Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
		Rect dstRect = new Rect(0, 0, width, height);
		// mergin is always 0, so the icon sits flush against the chosen corner.
		int mergin = (int) (0 * scale);
		dstRect.offset(rightAlign ? baseRect.right - dstRect.width() - mergin : baseRect.left + mergin, bottomAlign ? baseRect.bottom - dstRect.height() - mergin : baseRect.top + mergin);
		c.drawBitmap(src, srcRect, dstRect, null);
		// The bitmap is recycled right after drawing; callers get only its rectangle.
		src.recycle();
		return dstRect;
	}

	/**
	 * テキストデザイン作成
	 */
	public static LayoutTextPaint createTextPaint(Book book) {
		// Falls back to a black size-30 paint without a named font when the book has no font name,
		// when loading the named font throws IOException, or when it reports a text height of
		// zero.
		LayoutTextPaint textPaint;
		try {
			if (TextUtils.isEmpty(book.fontName)) {
				textPaint = new LayoutTextPaint(Color.BLACK, 30);
			} else {
				ScApp.getAppContext().getAssets();

				textPaint = new LayoutTextPaint(Color.BLACK, 30, book.fontName);
			}
			if (textPaint.getTextHeight() == 0) {
				throw new IOException();
			}
		} catch (final IOException e) {
			textPaint = new LayoutTextPaint(Color.BLACK, 30);
		}
		return textPaint;
	}

	/**
	 * The all-books entry always uses the untitled string and other books use their name; an empty
	 * result in either case falls back to bookTitleFallback.
	 */
	public static String getBookTitle(Book book) {
		String title;
		if (book._id != Book.ALL_BOOK_ID) {
			title = book.name;
		} else {
			title = ScApp.getAppContext().getString(AppStringIds.untitledBook);
		}
		if (TextUtils.isEmpty(title)) {
			title = ScApp.getAppContext().getString(AppStringIds.bookTitleFallback);
		}
		return title;
	}

	/**
	 * テキスト書き出し
	 */
	public final void drawCaptions(Canvas c, Book book, Page page, float scale) {
		// Each caption rectangle is handled on its own: find an overlapping title slot, draw its
		// icon and give up its space, then draw the related picture's date fields and memo.
		PageTheme theme = PageTheme.forIndex(book.theme);
		for (int i = 0; i < this.texts.size(); ++i) {
			TextLayout layout = this.texts.get(i);
			// Only the first caption becomes the month-title block, and only on pages with at
			// least one month-title slot; the slot's own rectangle is not used for drawing.
			boolean isMonthTitle = (this.monthTitles.size() > 0 && i == 0);
			Rect bounds = layout.bounds;

			AppTitleLayout appTitle = null;
			for (int j = 0; j < this.appTitles.size(); ++j) {
				AppTitleLayout e = this.appTitles.get(j);
				// Rect.intersect returns whether the two overlap and, when they do, replaces
				// e.bounds with the overlap; the first overlapping slot is used.
				if (e.bounds.intersect(bounds)) {
					appTitle = e;
					break;
				}
			}

			// A copy, so trimming it for the icon leaves the layout's own rectangle as it is.
			Rect dstRect = new Rect(layout.bounds);
			if (appTitle != null) {
				Rect iconRect = drawIcon(theme, c, appTitle.bounds, scale, appTitle.emphasized, appTitle.bottomAligned, appTitle.rightAligned);
				// The text gives up the icon's strip: a bottom-aligned icon ends the text at the
				// icon's top, otherwise the text starts below the icon.
				if (appTitle.bottomAligned) {
					dstRect.bottom = iconRect.top;
				} else {
					dstRect.top = iconRect.bottom;
				}
			}

			// A fresh paint per caption, since the month-title branch changes its size and bold
			// flag.
			LayoutTextPaint textPaint = createTextPaint(book);

			// relate selects which of the page's pictures supplies the date and memo.
			Picture picture = page.getPicture(layout.relate);
			Date date = picture.takePhotoDate;
			String memo = picture.getMemo();

			// Either a matching country or a matching language switches to English, so Japanese in
			// another region and another language in the Japan region both switch.
			Locale locale = Locale.getDefault();
			if (locale.getCountry().equals(Locale.JAPAN.getCountry()) || locale.getLanguage().equals(Locale.JAPAN.getLanguage())) {
				// 日本語はあえて英語にする
				locale = Locale.ENGLISH;
			}
			String month = DateTimeUtils.formatDate(date, "MM", locale);
			String mtl = DateTimeUtils.formatDate(date, "MMMM", locale);
			// Date.getYear counts from 1900, so adding 1900 gives the four-digit calendar year.
			String year = String.valueOf(date.getYear() + 1900);
			String day = DateTimeUtils.formatDate(date, "EEEE", locale);
			String date1 = DateTimeUtils.formatDate(date, "MMM dd", locale);
			String time = DateTimeUtils.formatDate(date, "hh:mm a", locale);
			// Lowercasing turns the am/pm marker into e.g. "09:05 pm".
			time = time.toLowerCase(locale);

			Rect r;
			Point pos = new Point(0, 0);
			Rect vr = new Rect(0, 0, 0, 0);
			PageTheme t = PageTheme.forIndex(book.theme);
			// Month-title block: a large month number at the top left, the month name to its
			// right, the year below the name, then a bottom line of date, time and memo, with the
			// weekday drawn last above the date.
			if (isMonthTitle) {
				pos.set(dstRect.left, dstRect.top + (int) (-0.8f * scale));
				Rect monthRect = TextLayoutUtils.drawText(c, textPaint, month, dstRect, pos, t.borderColor, scale * 6.5f, true, false, false);
				// Each position comes from the rectangle returned by an earlier draw, so the order
				// of these calls decides where each later piece lands.
				pos.set(monthRect.right + (int) (0.5f * scale), monthRect.top + (int) (0.7f * scale));
				r = TextLayoutUtils.drawText(c, textPaint, mtl, dstRect, pos, t.borderColor, scale * 3.0f, true, false, false);
				pos.set(r.left, monthRect.bottom + (int) (-1.2f * scale));
				r = TextLayoutUtils.drawText(c, textPaint, year, dstRect, pos, t.spineColor, scale * 1.3f, true, true, false);
				pos.set(dstRect.left, dstRect.bottom + (int) (0.2f * scale));
				Rect dateRect = TextLayoutUtils.drawText(c, textPaint, date1, dstRect, pos, t.textColor, scale * 2.3f, false, true, false);
				pos.set(dateRect.right + (int) (0.5f * scale), dstRect.bottom + (int) (0 * scale));
				r = TextLayoutUtils.drawText(c, textPaint, time, dstRect, pos, t.accentColor, scale * 1.3f, false, true, false);
				pos.set(r.right + (int) (0.5f * scale), dstRect.bottom + (int) (0 * scale));
				// The paint is set to the memo size first so h, one line height, can raise the
				// memo box's top one line above the caption's bottom; the box runs from just right
				// of the time to the caption's right edge.
				textPaint.setTextSize(1.3f * scale);
				textPaint.setFakeBoldText(false);
				int h = (int) textPaint.getTextHeight();
				vr.set(pos.x, pos.y - h, dstRect.right, dstRect.bottom);
				TextLayoutUtils.drawWrappedText(c, textPaint, memo, vr, t.shadowColor, scale * 1.3f);
				// The weekday is drawn last because its position needs dateRect, which places it
				// just above the date.
				pos.set(dstRect.left, dateRect.top + (int) (-0.1f * scale));
				r = TextLayoutUtils.drawText(c, textPaint, day, dstRect, pos, t.titleColor, scale * 1.3f, false, true, false);
			} else {
				// Plain caption: weekday, date, time and memo are stacked from the top, each a
				// small scaled gap below the rectangle the previous draw returned, with the memo
				// wrapped into the height that remains.
				pos.set(dstRect.left, dstRect.top);
				r = TextLayoutUtils.drawText(c, textPaint, day, dstRect, pos, t.titleColor, scale * 1.3f, false, false, false);
				pos.set(dstRect.left, r.bottom + (int) (0.15f * scale));
				r = TextLayoutUtils.drawText(c, textPaint, date1, dstRect, pos, t.textColor, scale * 2.3f, false, false, false);
				pos.set(dstRect.left, r.bottom + (int) (0.2f * scale));
				r = TextLayoutUtils.drawText(c, textPaint, time, dstRect, pos, t.accentColor, scale * 1.3f, false, false, false);
				vr.set(dstRect.left, r.bottom + (int) (0.3f * scale), dstRect.right, dstRect.bottom);
				TextLayoutUtils.drawWrappedText(c, textPaint, memo, vr, t.shadowColor, scale * 1.3f);
			}
		}
	}

	/**
	 * Photo rectangles in XML order; the filters compare how many there are with the wanted photo
	 * count.
	 */
	public ArrayList<Rect> photos = new ArrayList<Rect>();
	/**
	 * Caption slots in XML order; index 0 is the one drawn as the month-title block.
	 */
	public ArrayList<TextLayout> texts = new ArrayList<TextLayout>();
	public ArrayList<AppTitleLayout> appTitles = new ArrayList<AppTitleLayout>();
	/**
	 * Only its size is read here, to choose the month-title block and, in the filters, to tell
	 * titled pages from plain ones.
	 */
	public ArrayList<MonthTitleLayout> monthTitles = new ArrayList<MonthTitleLayout>();
	/**
	 * The XML type attribute; null for layouts built from a PageKind.
	 */
	public String type;
	/**
	 * The string the type lookup and the cover check match on: the XML type, or the PageKind
	 * number as text.
	 */
	public String pageType;
}
