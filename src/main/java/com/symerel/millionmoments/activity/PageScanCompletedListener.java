/*
 * Media-scanner callback that ignores scans with a null Uri. Otherwise it stores the Uri string
 * under "chooser_uri" in a Bundle and posts PageScanDialogTask to the main looper, so the dialog
 * is shown on the UI thread.
 */
package com.symerel.millionmoments.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

final class PageScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	final PageActivity activity;

	PageScanCompletedListener(final PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScanCompleted(final String path, final Uri uri) {
		if (uri == null) {
			return;
		}
		final Bundle bundle = new Bundle();
		bundle.putString("chooser_uri", uri.toString());
		new Handler(this.activity.getMainLooper()).post(new PageScanDialogTask(this, bundle));
	}
}
