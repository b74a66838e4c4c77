/*
 * Lets the user pick one backup from two checkable lists, manual and automatic, and drives the
 * restore through confirmation, progress and result dialogs. onCreate fills both lists from
 * BackupManager.listBackups and hides the header of an empty list. It pre-checks the first manual
 * backup, or the first automatic one when no manual backup exists, and enables OK only in those
 * cases. The file to restore comes from the checked row, and a manual pick takes precedence.
 * Dialog ids 1, 2 and 3 are the confirmation, the cancellable progress and the final result.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.backup.BackupManager;
import com.symerel.millionmoments.common.PositiveNegativeButtons;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.ProductType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RestoreActivity extends BaseActivity
{
	ListView manualList;
	ListView autoList;
	private LinearLayout manualHeader;
	private LinearLayout autoHeader;
	private TextView aboutText;
	RestoreTask restoreHelper;
	BackupManager backupManager;
	private ArrayList<BackupFile> manualBackups;
	private ArrayList<BackupFile> autoBackups;

	public RestoreActivity()
	{
		backupManager = new BackupManager();
	}

	/**
	 * Formats as year-month-day with 24-hour time, using the default locale.
	 */
	static String formatDate(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * Started for a result with request code 104.
	 */
	public static void launch(Activity activity)
	{
		activity.startActivityForResult(new Intent(activity, RestoreActivity.class), 104);
	}

	/**
	 * Unchecks every row of the given list.
	 */
	static void clearChecks(ListView list)
	{
		for (int i = 0; i < list.getCount(); i++)
		{
			list.setItemChecked(i, false);
		}
	}

	// The checked manual backup wins over the checked auto backup.
	static File selectedBackupFile(RestoreActivity activity)
	{
		// An empty manual path means no manual row is checked, so the automatic list is consulted.
		String path = activity.getSelectedManualPath();
		String selected = path.length() == 0 ? activity.getSelectedAutoPath() : path;
		return new File(selected);
	}


	/**
	 * Returns the path of the first checked row, scanning only as many rows as the backup list
	 * holds, or an empty string when none is checked.
	 */
	final String getSelectedManualPath()
	{
		for (int i = 0; i < manualBackups.size(); i++)
		{
			if (manualList.isItemChecked(i))
			{
				return manualBackups.get(i).getAbsolutePath();
			}
		}
		return "";
	}

	final String getSelectedAutoPath()
	{
		for (int i = 0; i < autoBackups.size(); i++)
		{
			if (autoList.isItemChecked(i))
			{
				return autoBackups.get(i).getAbsolutePath();
			}
		}
		return "";
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.restore);

		PositiveNegativeButtons positiveNegativeButtons = (PositiveNegativeButtons) findViewById(R.id.positive_negative_buttons);
		positiveNegativeButtons.okButton.setText(ScApp.getAppContext().getString(R.string.ok));
		positiveNegativeButtons.cancelButton.setText(ScApp.getAppContext().getString(R.string.cancel));

		manualList = (ListView) findViewById(R.id.manual_backup_list);
		autoList = (ListView) findViewById(R.id.auto_backup_list);
		manualHeader = (LinearLayout) findViewById(R.id.manual_backup_list_header);
		autoHeader = (LinearLayout) findViewById(R.id.auto_backup_list_header);
		aboutText = (TextView) findViewById(R.id.about_backup);
		// One product type hides the about-backup link, but its text and link handling are still
		// set up.
		if (App.getProductType() == ProductType.DOCOMO) {
			aboutText.setVisibility(View.GONE);
		}
		String href = ScApp.getAppContext().getString(R.string.url_about_backup_and_restore);
		String desc = ScApp.getAppContext().getString(R.string.about_backup_and_restore);
		// Wraps the description in an HTML anchor and enables LinkMovementMethod so that tapping
		// it opens the configured URL.
		String asLink = String.format("<a href='%s'>%s</a>", href, desc);
		aboutText.setText(Html.fromHtml(asLink));
		aboutText.setMovementMethod(LinkMovementMethod.getInstance());

		positiveNegativeButtons.okButton.setEnabled(false); // ok button is disabled until selecting a backup file
		positiveNegativeButtons.okButton.setOnClickListener(new RestoreStartClickListener(this));
		positiveNegativeButtons.cancelButton.setOnClickListener(new RestoreCancelClickListener(this));

		manualList.setOnItemClickListener(new RestoreListItemClickListener(this));
		autoList.setOnItemClickListener(new RestoreSecondListItemClickListener(this));

		manualBackups = BackupManager.listBackups(BackupFile.Type.MANUAL);
		autoBackups = BackupManager.listBackups(BackupFile.Type.AUTO);

		// With no backups at all the activity closes; finish() does not return, so the setup below
		// still runs on the empty lists.
		if (manualBackups.size() + autoBackups.size() == 0)
		{
			finish();
		}

		manualList.setAdapter(new RestoreBackupListAdapter(this, manualBackups));
		autoList.setAdapter(new RestoreBackupListAdapter(this, autoBackups));

		manualHeader.setVisibility(manualBackups.size() == 0 ? View.GONE : View.VISIBLE);
		autoHeader.setVisibility(autoBackups.size() == 0 ? View.GONE : View.VISIBLE);

		if (manualList.getCount() > 0) {
			manualList.setItemChecked(0, true);
			positiveNegativeButtons.okButton.setEnabled(true);
		}
		else if (autoList.getCount() > 0) {
			autoList.setItemChecked(0, true);
			positiveNegativeButtons.okButton.setEnabled(true);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		Dialog dialog = null;

		switch (id)
		{
		case 1:
			dialog = createConfirmDialog(R.string.setting_restore, R.string.dialog_restore_desc,
				R.string.ok, R.string.cancel, new RestoreConfirmDialogListener(this));
			break;

		case 2:
			dialog = createProgressDialog(
				ScApp.getAppContext().getString(R.string.setting_restore),
				ScApp.getAppContext().getString(R.string.dialog_restore_progress),
				ScApp.getAppContext().getString(R.string.cancel),
				new RestoreCancelDialogListener(this));
			break;

		case 3:
			// Picks the message: a failed restore gets the error text, and a successful one gets
			// the completion text unless the picture counts differ, for example 120 backed up and
			// 118 restored gives the warning.
			boolean isSuccess = args.getBoolean("isSuccess");
			int msgId = R.string.dialog_restore_completed;
			if (isSuccess) {
				int backupCount = args.getInt("backupPictureCount");
				int restoreCount = args.getInt("restorePictureCount");
				if (backupCount !=  restoreCount) {
					msgId = R.string.restore_warning_message;
				}
			}
			else {
				msgId = R.string.dialog_restore_errored;
			}
			dialog = createOkDialog(
				ScApp.getAppContext().getString(R.string.setting_restore),
				ScApp.getAppContext().getString(msgId),
				new RestoreResultDialogListener(this, args));

			// Not cancelable, so the dialog can only be left through its OK button and
			// RestoreResultDialogListener.
			dialog.setCancelable(false);
			break;
		}

		return dialog;
	}
}
