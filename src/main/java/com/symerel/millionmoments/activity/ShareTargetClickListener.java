/*
 * Sends the url as plain text to the app picked in the share dialog, with the chosen activity set
 * as the intent's explicit component.
 */
package com.symerel.millionmoments.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

final class ShareTargetClickListener implements AdapterView.OnItemClickListener {

	final ShareDialogFactory parent;
	private final String url;

	ShareTargetClickListener(final ShareDialogFactory parent, final String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final ResolveInfo info = (ResolveInfo) parent.getItemAtPosition(position);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		// The text is "URL: ", then a newline, then the url.
		intent.putExtra(Intent.EXTRA_TEXT, String.format("URL: \n%s", url));
		// The field is reached as this.parent because the parameter named parent hides it.
		this.parent.parent.factory.parent.parent.activity.startActivity(intent);
	}
}
