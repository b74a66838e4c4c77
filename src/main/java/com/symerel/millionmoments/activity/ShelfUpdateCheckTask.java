/*
 * Background update check for the shelf: it passes the package name and installed version name to
 * UpdateChecker, then on the UI thread stores the result in the activity, marks an update dialog
 * pending when there is one, and calls showPendingUpdateDialog in either case.
 */
package com.symerel.millionmoments.activity;

import android.os.AsyncTask;

import com.symerel.common.extensions.PackageUtils;
import com.symerel.millionmoments.updateinfo.UpdateChecker;
import com.symerel.millionmoments.updateinfo.UpdateInfo;

final class ShelfUpdateCheckTask extends AsyncTask<Object, Object, UpdateInfo> {
	final ShelfActivity activity;

	ShelfUpdateCheckTask(ShelfActivity activity) {
		this.activity = activity;
	}

	private UpdateInfo fetchUpdateInfo() {
		// The flag is cleared first and set only when the check throws, so
		// ShelfUpdateDismissListener then picks the shorter interval; a failed check also leaves
		// the result null.
		activity.useShortUpdateInterval = false;
		UpdateInfo updateInfo = null;
		try {
			updateInfo = UpdateChecker.checkForUpdate(activity.getPackageName(),
					PackageUtils.getOwnPackageInfo().versionName);
		} catch (Exception e) {
			activity.useShortUpdateInterval = true;
		}
		return updateInfo;
	}

	@Override
	protected final UpdateInfo doInBackground(Object[] params) {
		return fetchUpdateInfo();
	}

	@Override
	protected final void onPostExecute(UpdateInfo result) {
		this.activity.updateInfo = result;
		if (this.activity.updateInfo != null) {
			this.activity.updateDialogPending = true;
		}
		this.activity.showPendingUpdateDialog();
	}
}
