/*
 * Predicate that matches a layout whose pageType equals the given string under null-safe
 * Objects.equal, so a null type matches only layouts with a null pageType; the repository argument
 * is not kept.
 */
package com.symerel.millionmoments.core.layout;

import com.google.common.base.Objects;

import org.eclipse.xtext.xbase.lib.Functions;

/**
 * typeでページをフィルタします
 */
final class PageTypeFilter implements Functions.Function1<PageLayout,Boolean> {
	/**
	 * typeでページをフィルタするフィルタ構築します
	 * 
	 * @param type ページタイプ
	 */
	PageTypeFilter(PageLayoutRepository repository, String type) {
		this.type = type;
	}
	
	private final String type;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Boolean apply(PageLayout p) {
		return Boolean.valueOf(Objects.equal(p.pageType, type));
	}
}
