/*
 * Opens the Twitter page: its address is read from string resources through the application
 * context, parsed into a URI and started as a view intent.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

final class OpenTwitterAction implements ActivityAction {

	@Override
	public void perform(Activity activity) {
		Uri uri = Uri.parse(ScApp.getAppContext().getString(R.string.url_twitter));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

}
