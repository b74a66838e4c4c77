/*
 * Opens the blog address with a view intent, so the system picks an app to show it; the address is
 * read from string resources through the application context.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

final class OpenBlogAction implements ActivityAction {

	@Override
	public void perform(Activity activity) {
		Uri uri = Uri.parse(ScApp.getAppContext().getString(R.string.url_blog));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

}
