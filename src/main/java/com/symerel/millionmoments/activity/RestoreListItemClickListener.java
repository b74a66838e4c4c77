/*
 * Row-click handler that clears every check in autoList and asks manualList's adapter to redraw,
 * so its radio buttons match the ListView's current checks.
 */
package com.symerel.millionmoments.activity;

import android.view.View;
import android.widget.AdapterView;

final class RestoreListItemClickListener implements AdapterView.OnItemClickListener {

	final RestoreActivity activity;

	RestoreListItemClickListener(final RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View v, final int id, final long longId) {
		RestoreActivity.clearChecks(this.activity.autoList);
		((RestoreBackupListAdapter) this.activity.manualList.getAdapter()).notifyDataSetChanged();
	}
}
