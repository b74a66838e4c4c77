/*
 * Cover and back-cover kinds; toString gives the negative number, which PageLayout stores as its
 * page type string.
 */
package com.symerel.millionmoments.core.layout;

public enum PageKind {
	COVER(-1),

	/**
	 * カバー裏
	 */
	LASTPAGE(-3);

	private final int value;

	private PageKind(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return String.valueOf(this.value);
	}
}
