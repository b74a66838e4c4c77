/*
 * Asks the shelf activity held since construction to show the dialog with integer id 26; the
 * activity handed to perform is not used.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.ShelfActivity;

final class ShowShelfDialogAction implements ActivityAction {
	
	/*
	 * Instance fields
	 */
	
	private final ShelfActivity activity;

	/*
	 * Construction and initialization
	 */
	
	ShowShelfDialogAction(ShelfActivity activity) {
		super();
		this.activity = activity;
	}
	
	/*
	 * Support
	 */
	
	@Override
	public void perform(Activity activity) {
		this.activity.showDialog(26);
	}

}
