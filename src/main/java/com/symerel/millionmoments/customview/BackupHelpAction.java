/*
 * Opens the backup and restore help page by parsing its URL from a string resource and starting a
 * view intent, so the system picks the handler.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

final class BackupHelpAction implements ActivityAction {
	@Override
	public final void perform(Activity activity) {
		Uri uri = Uri.parse(ScApp.getAppContext().getString(R.string.url_about_backup_and_restore));
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(i);
	}
}
