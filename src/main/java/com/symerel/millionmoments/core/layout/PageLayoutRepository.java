/*
 * Loads the page layouts from the asset PageLayout/design.xml into a list, appends the cover and
 * back cover, and answers lookups by page type or by photo count with or without a month title.
 * The constructor walks the parser and hands each Page start tag to PageLayout, which reads up to
 * the matching end tag before the loop advances. Lookups run the filter classes over the list
 * through IterableExtensions, returning the first match or a new list in repository order.
 */
package com.symerel.millionmoments.core.layout;

import android.util.Xml;

import com.google.common.base.Objects;
import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ScApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ページレイアウトリポジトリ
 */
public final class PageLayoutRepository {
	/**
	 * ページレイアウトリポジトリを構築します
	 *
	 * @param imageSize 画像サイズ
	 */
	public PageLayoutRepository(ImageSize imageSize) {
		this.pages = PageListFactory.newPageList();

		final XmlPullParser xml;
		try {
			// If the asset can't be opened or set as parser input, the repository stays empty,
			// without even the cover pages; other errors are rethrown unchecked.
			xml = createParser(Xml.newPullParser());
		} catch (final Throwable e) {
			if (e instanceof IOException || e instanceof XmlPullParserException) {
				return;
			}
			throw Exceptions.sneakyThrow(e);
		}

		int event;
		try {
			event = xml.getEventType();
		} catch (final Throwable e) {
			throw Exceptions.sneakyThrow(e);
		}

		// A failure mid-parse is only printed: pages read so far stay, but the cover and back
		// cover are then not added.
		try {
			while (event != XmlPullParser.END_DOCUMENT) {
				if ((event == XmlPullParser.START_TAG) && (Objects.equal(xml.getName(), "Page"))) {
					this.pages.add(new PageLayout(imageSize, xml));
				}
				event = xml.next();
			}

			// カバーおよびカバー裏も加える
			this.pages.add(new PageLayout(PageKind.COVER, imageSize));
			this.pages.add(new PageLayout(PageKind.LASTPAGE, imageSize));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private static XmlPullParser createParser(XmlPullParser xml) {
		try {
			final InputStream st = ScApp.getAppContext().getAssets().open("PageLayout/design.xml");
			xml.setInput(st, "UTF-8");
			return xml;
		} catch (Throwable e) {
			throw Exceptions.sneakyThrow(e);
		}
	}

	private final ArrayList<PageLayout> pages;

	/**
	 * typeによるページ切り出し
	 *
	 * @param type ページタイプ
	 * @return 見つかったpageLayout(見つからなかった場合はnull)
	 */
	public final PageLayout findPageByType(String type) {
		PageTypeFilter filter = new PageTypeFilter(this, type);
		return IterableExtensions.<PageLayout> head(IterableExtensions.<PageLayout> filter(this.pages, filter));
	}

	/**
	 * フィルタをかけて、ページを切り出します
	 *
	 * @param photoCount 写真枚数
	 * @return 見つかったpageLayoutのリスト
	 */
	public final List<PageLayout> getPlainPages(int photoCount) {
		PlainPhotoPageFilter filter = new PlainPhotoPageFilter(this, photoCount);
		return IterableExtensions.<PageLayout> toList(IterableExtensions.<PageLayout> filter(this.pages, filter));
	}

	/**
	 * フィルタをかけて、ページを切り出します
	 *
	 * @param photoCount 写真枚数
	 * @return 見つかったpageLayoutのリスト
	 */
	public final List<PageLayout> getTitledPages(int photoCount) {
		// Titled pages need exactly photoCount photos and at least one month-title slot; the cover
		// and back cover have none, so they never match.
		TitledPhotoPageFilter filter = new TitledPhotoPageFilter(this, photoCount);
		return IterableExtensions.<PageLayout> toList(IterableExtensions.<PageLayout> filter(this.pages, filter));
	}
}
