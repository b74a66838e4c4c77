/*
 * ArrayAdapter that draws each backup as a radio button plus a formatted date. A row's checked
 * state comes from the parent ListView's check state, not from the adapter, so the row-click
 * listeners call notifyDataSetChanged to redraw the radio buttons after the checks change.
 */
package com.symerel.millionmoments.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.BackupFile;

import java.util.ArrayList;

final class RestoreBackupListAdapter extends
		ArrayAdapter<BackupFile> {

	private int layoutResId = R.layout.restore_list_item;

	/**
	 * The same list passed to super, kept so each row's date can be read by position.
	 */
	private ArrayList<BackupFile> backups;

	public RestoreBackupListAdapter(final Context context,
									final ArrayList<BackupFile> backupInfos) {

		super(context, R.layout.restore_list_item, backupInfos);

		this.backups = backupInfos;
	}

	@Override
	public final View getView(final int position,
							final View convertView,
							final ViewGroup parent) {

		View row = convertView;
		final RadioButton check;
		final TextView dateTime;

		if (row == null) {
			row =
				SystemServices.getLayoutInflater()
				.inflate(this.layoutResId, null);
		}

		check =
			(RadioButton) row.findViewById(R.id.radioButton);
		dateTime =
			(TextView) row
				.findViewById(R.id.backup_date_time);

		// The cast requires the adapter to be attached to a ListView.
		check.setChecked(((ListView) parent).isItemChecked(position));
		dateTime
			.setText(RestoreActivity.formatDate(this.backups.get(position).date));

		return row;
	}
}
