/*
 * Wraps a string so that ApiBase sends it through toString, unchanged before query encoding.
 */
package com.symerel.common.web.auone.photoapi;

/**
 * A text parameter that is sent URL-encoded as it is.
 */
public final class UrlValue {
	
	private final String text;
	
	public UrlValue(String text) {
		this.text = text;
	}
	
	@Override
	public String toString() {
		return text;
	}
}
