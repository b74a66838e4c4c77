/*
 * Reads a few strings from the resources of the application context each time one is asked for.
 */
package com.symerel.millionmoments.core;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

/**
 * Strings read from the resources of the application context.
 */
public final class AppStrings {

	public static String photoCollectionGuideLinkText() {
		return ScApp.getAppContext().getString(R.string.photo_collection_guide_link_text);
	}

	public static String photoCollectionGuideLinkUrl() {
		return ScApp.getAppContext().getString(R.string.photo_collection_guide_link_url);
	}

	public static String networkErrorMessage() {
		// Goes through AppStringIds, so it returns the same text as the networkErrorMessage id.
		return ScApp.getAppContext().getString(AppStringIds.networkErrorMessage);
	}

	private AppStrings() {
	}
}
