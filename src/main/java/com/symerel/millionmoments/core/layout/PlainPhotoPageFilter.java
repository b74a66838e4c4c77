package com.symerel.millionmoments.core.layout;

import com.google.common.base.Objects;

import org.eclipse.xtext.xbase.lib.Functions;

/**
 * 写真枚数でページをフィルタします
 */
final class PlainPhotoPageFilter implements Functions.Function1<PageLayout,Boolean> {
	/**
	 * 写真枚数でページをフィルタするフィルタを構築します
	 * 
	 * @param photoCount 写真枚数
	 */
	PlainPhotoPageFilter(PageLayoutRepository repository, int photoCount) {
		this.photoCount = photoCount;
	}
	
	private final int photoCount;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Boolean apply(PageLayout c) {
		// A page qualifies only with exactly photoCount photos, no month title, and a type other
		// than the cover's "-1". The back cover has no photos, so it can still match when
		// photoCount is 0.
		return Boolean.valueOf(c.photos.size() == this.photoCount && c.monthTitles.size() <= 0
				&& !Objects.equal(PageKind.COVER.toString(), c.pageType));
	}
}
