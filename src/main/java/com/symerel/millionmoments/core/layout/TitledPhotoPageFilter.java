/*
 * Predicate for month-title pages: a layout passes when it has exactly photoCount photos and at
 * least one month-title slot. Layouts built from a PageKind have no month titles, so the cover and
 * back cover never pass.
 */
package com.symerel.millionmoments.core.layout;

import org.eclipse.xtext.xbase.lib.Functions;

/**
 * 写真枚数でページをフィルタします(タイトルあり)
 */
final class TitledPhotoPageFilter implements Functions.Function1<PageLayout,Boolean> {
	/**
	 * 写真枚数でページをフィルタするフィルタを構築します
	 * 
	 * @param photoCount 写真枚数
	 */
	TitledPhotoPageFilter(PageLayoutRepository repository, int photoCount) {
		this.photoCount = photoCount;
	}
	
	private final int photoCount;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Boolean apply(PageLayout c) {
		return Boolean.valueOf(c.photos.size() == this.photoCount && c.monthTitles.size() > 0);
	}
}
