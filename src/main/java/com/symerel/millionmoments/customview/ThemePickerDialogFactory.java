/*
 * Builds the single-choice dialog for changing the shelf theme: it loads the shelf, lists every
 * theme's label, preselects the current theme and wires the selection to a listener that saves the
 * choice.
 */
package com.symerel.millionmoments.customview;

import android.app.Dialog;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.ShelfActivity;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Shelf;
import com.symerel.millionmoments.core.theme.ShelfTheme;

final class ThemePickerDialogFactory implements DialogFactory {

	private final ShelfActivity activity;
	final ShowThemePickerAction action;
	
	ThemePickerDialogFactory(ShowThemePickerAction showThemePickerAction, ShelfActivity activity) {
		this.action = showThemePickerAction;
		this.activity = activity;
	}
	
	@Override
	public Dialog createDialog(SdnaActivity activity) {
		// テーマ選択のダイアログを表示する
		AppDatabase db = new AppDatabase();
		Shelf shelf = db.findShelf();
		ShelfTheme[] selectables = ShelfTheme.values();
		String title = ScApp.getAppContext().getString(R.string.change_theme);
		String[] labels = new String[selectables.length];
		// Stays on the first entry if no theme's index matches the stored theme. A stored value of
		// 2 checks whichever entry has index 2, which need not be position 2 in the list.
		int checked = 0;
		for (int i = 0; i < selectables.length; i++) {
			ShelfTheme selectable = selectables[i];
			labels[i] = ScApp.getAppContext().getString(selectable.labelRes);
			if (selectable.index == shelf.theme.intValue()) {
				checked = i;
			}
		}
		// Built on the shelf activity from construction rather than the argument, with the same
		// theme array the labels came from.
		return Dialogs.createSingleChoiceDialog(
				this.activity, title, labels, checked, 
				new ThemeSelectListener(this, shelf, selectables));
	}

}
