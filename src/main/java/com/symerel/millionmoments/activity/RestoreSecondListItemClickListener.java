/*
 * Row-click handler that mirrors RestoreListItemClickListener: it clears every check in manualList
 * and asks autoList's adapter to redraw, so its radio buttons match the current checks.
 */
package com.symerel.millionmoments.activity;

import android.view.View;
import android.widget.AdapterView;

final class RestoreSecondListItemClickListener implements AdapterView.OnItemClickListener {

	final RestoreActivity activity;

	RestoreSecondListItemClickListener(final RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View v, final int id, final long longId) {
		RestoreActivity.clearChecks(this.activity.manualList);
		((RestoreBackupListAdapter) this.activity.autoList.getAdapter()).notifyDataSetChanged();
	}

}
