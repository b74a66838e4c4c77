/*
 * Listens for preference changes on the book settings screen and acts by key: a book_name change
 * refreshes that preference's shown value, while delete_book or delete_picture deletes the book's
 * relations or pictures through a new AppDatabase and closes the screen with a true result.
 */
package com.symerel.millionmoments.activity;

import android.content.SharedPreferences;

import com.symerel.millionmoments.common.custompreference.CustomPreferenceText;
import com.symerel.millionmoments.core.dao.AppDatabase;

final class SettingBookPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingBookActivity activity;
	/**
	 * Id of the book that the two delete keys act on, fixed when the listener is built.
	 */
	private final int bookId;

	SettingBookPrefListener(SettingBookActivity activity, int bookId) {
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if (key.equals("book_name"))
			((CustomPreferenceText)this.activity.findPreference("book_name")).updateValueView();

        if (key.equals("delete_book"))
        {
            (new AppDatabase()).deleteRelationsOfBook(this.bookId);
            this.activity.finishWithResult(true);
            this.activity.finish();
        }

        if (key.equals("delete_picture"))
        {
            (new AppDatabase()).deletePicturesOfBook(this.bookId);
            this.activity.finishWithResult(true);
            this.activity.finish();
        }
	}
}
