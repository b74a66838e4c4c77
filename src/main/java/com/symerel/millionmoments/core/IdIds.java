/*
 * Exposes the pager view id to core code.
 */
package com.symerel.millionmoments.core;

import com.symerel.millionmoments.R;

/**
 * View ids used by the core package.
 */
public final class IdIds {

	public static final int pager = R.id.pager;

	private IdIds() {
	}
}
