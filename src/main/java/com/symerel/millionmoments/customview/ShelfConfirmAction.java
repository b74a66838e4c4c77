/*
 * Starts the confirmation of the latest automatic backup from the shelf screen, and refreshes the
 * shelf view through a callback once that confirmation completes.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.ShelfActivity;
import com.symerel.millionmoments.core.ui.BackupActions;

final class ShelfConfirmAction implements ActivityAction {

	/*
	 * Instance fields
	 */
	
	private final ShelfActivity activity;

	/*
	 * Construction and initialization
	 */
	
	ShelfConfirmAction(ShelfActivity activity) {
		super();
		this.activity = activity;
	}

	/*
	 * Support
	 */
	
	@Override
	public void perform(Activity activity) {
		// Works on the shelf activity held since construction; the activity argument is not used.
		BackupActions.confirmLatestAutoBackup(this.activity, new ShelfConfirmCallback(this, this.activity));
	}

}
