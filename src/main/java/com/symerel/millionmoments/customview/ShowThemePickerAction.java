/*
 * Shows the theme picker on the shelf screen by handing the shelf activity a dialog factory, which
 * builds the single-choice theme dialog and the listener that saves the choice.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;

import com.symerel.millionmoments.activity.ShelfActivity;

final class ShowThemePickerAction implements ActivityAction {

	/*
	 * Instance fields
	 */
	
	private final ShelfActivity activity;
	
	/*
	 * Construction and initialization
	 */
	
	ShowThemePickerAction(ShelfActivity activity) {
		super();
		this.activity = activity;
	}

	/*
	 * Support
	 */
	
	@Override
	public void perform(Activity activity) {
		this.activity.showDialog(new ThemePickerDialogFactory(this, this.activity));
	}

}
