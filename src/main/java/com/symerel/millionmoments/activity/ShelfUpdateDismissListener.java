/*
 * When its dialog is dismissed, it saves the next update-check time, counted from now, in
 * AppPreferences, tells ShelfActivity the prompt has closed, and then dismisses the dialog.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

import com.symerel.millionmoments.core.AppPreferences;

import java.util.Calendar;
import java.util.Date;

final class ShelfUpdateDismissListener implements
		DialogInterface.OnDismissListener {
	final ShelfActivity activity;

	ShelfUpdateDismissListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Example: a dismiss at 10:00 after a failed check stores 11:00 the same day, and after a
		// successful one stores 10:00 the next day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Next check in seconds: one hour after a failed check, otherwise one day.
		calendar.add(Calendar.SECOND, activity.useShortUpdateInterval ? 3600 : 86400);
		AppPreferences.setNextUpdateCheckDate(calendar.getTime());
		ShelfActivity.onUpdatePromptClosed(this.activity);
		dialog.dismiss();
	}
}
