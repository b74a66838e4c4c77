/*
 * Returns the shelf screen to its main state after the import result dialog closes, ignoring the
 * value the callback receives.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.BoolCallback;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.ShelfActivity;

final class ImportResultDismissListener implements BoolCallback {
	
	final ImportResultDialogFactory parent;
	
	private final ShelfActivity activity;
	
	ImportResultDismissListener(ImportResultDialogFactory parent, ShelfActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}
	
	@Override
	public final void onChanged(boolean value) {				
		this.activity.grandMenuGroup.check(R.id.grand_menu_main);
		// Keeps only the flipper's first child; e.g. with 4 children, 3 views are removed starting
		// at index 1.
		this.activity.importFlipper.removeViews(1, activity.importFlipper.getChildCount() - 1);
		this.activity.getAppSettingListView().refresh();
		this.activity.onClickMain(null);
	}
}
