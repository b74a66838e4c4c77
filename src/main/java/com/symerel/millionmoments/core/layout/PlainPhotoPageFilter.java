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
		boolean _and = false;
		boolean _and_1 = false;
		// A page qualifies only with exactly photoCount photos, no month title, and a type other
		// than the cover's "-1".
		if (!(c.photos.size() == this.photoCount)) {
			_and_1 = false;
		} else {
			boolean _isEmpty = (c.monthTitles.size() <= 0);
			_and_1 = _isEmpty;
		}
		if (!_and_1) {
			_and = false;
		} else {
			// The back cover has no photos, so it can still match when photoCount is 0.
			String _string = PageKind.COVER.toString();
			boolean _notEquals = (!Objects.equal(_string, c.pageType));
			_and = _notEquals;
		}
		return Boolean.valueOf(_and);
	}
}
