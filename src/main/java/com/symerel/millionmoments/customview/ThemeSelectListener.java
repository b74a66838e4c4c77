/*
 * Saves the theme picked in the dialog: the chosen position indexes the same theme array the
 * labels were built from, and that theme's index is written to the shelf and persisted.
 */
package com.symerel.millionmoments.customview;

import com.symerel.common.IntCallback;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Shelf;
import com.symerel.millionmoments.core.theme.ShelfTheme;

final class ThemeSelectListener implements IntCallback {

	/*
	 * Reference fields
	 */
	
	final ThemePickerDialogFactory factory;
	private final Shelf shelf;
	private final ShelfTheme[] themes;

	/*
	 * Construction and initialization
	 */
	
	ThemeSelectListener(ThemePickerDialogFactory factory, Shelf shelf, ShelfTheme[] themes) {
		super();
		this.factory = factory;
		this.shelf = shelf;
		this.themes = themes;
	}

	/*
	 * Support
	 */
	
	@Override
	public void onSelected(int which) {
		// which must be a valid position in themes; shelf is the object that was loaded when the
		// dialog was built.
		shelf.theme = themes[which].index;
		new AppDatabase().saveShelves(new Shelf[]{shelf});
	}
}
