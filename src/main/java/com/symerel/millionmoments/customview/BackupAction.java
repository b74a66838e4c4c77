/*
 * Shows a confirmation dialog that describes manual backup, with its title and text taken from
 * string resources. On every product other than DOCOMO, the text is turned into HTML markup and a
 * help link is appended.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.CustomConfirmDialog;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.ProductType;

final class BackupAction implements ActivityAction {
	@Override
	public final void perform(Activity activity) {
		String title = ScApp.getAppContext().getString(R.string.setting_backup);
		// The description template is filled with the manual backup type's priority value.
		String message = String.format(ScApp.getAppContext().getString(R.string.dialog_backup_desc), BackupFile.Type.MANUAL.priority);
		// Newlines become <br> tags so the line breaks survive as markup, and then the help URL
		// and its label are appended as an anchor.
		if (App.getProductType() != ProductType.DOCOMO) {
			message = String.format("%s<br><br><a href='%s'>%s</a>", message.replace("\n", "<br>"), ScApp.getAppContext().getString(R.string.url_about_backup_and_restore), ScApp
					.getAppContext().getString(R.string.about_backup_and_restore));
		}
		CustomConfirmDialog.startConfirm(activity, title, message);
	}
}
