/*
 * Creates a new empty ArrayList of any element type, either statically or through apply, which
 * returns a fresh list on each call.
 */
package com.symerel.millionmoments.core.layout;

import java.util.ArrayList;

import org.eclipse.xtext.xbase.lib.Functions;

/**
 * ページリストを生成するファクトリです。
 */
final class PageListFactory <T extends Object> implements Functions.Function0<ArrayList<T>> {
	public static <T extends Object> ArrayList<T> newPageList() {
		return new ArrayList<T>();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ArrayList<T> apply() {
		return newPageList();
	}
}
