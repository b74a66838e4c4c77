/*
 * Exposes the test page layout id to code in the core package.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * Layout resource ids used by the core package.
 */
public final class LayoutIds {

	public static final int test_page_layout = R.layout.test_page_layout;

	private LayoutIds() {
	}
}
