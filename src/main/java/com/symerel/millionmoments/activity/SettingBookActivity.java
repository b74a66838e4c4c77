/*
 * Edits one book's settings through a preference screen backed by the default SharedPreferences.
 * onCreate copies the book's fields into those shared keys before adding the preference layout, so
 * the widgets open with the book's values. The back key reads the keys back, saves the book and
 * sets the result. The all-books entry gets its own layout with a name that cannot be changed, and
 * some product types lose the theme or delete category. The change listener is registered only
 * between onResume and onPause.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.custompreference.CustomPreferenceText;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

public class SettingBookActivity extends PreferenceActivity {
	private Book book;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;


	/**
	 * Request code 103 is the one PageActivity.onActivityResult checks.
	 */
	public static void launch(Activity activity, int bookId) {
		Intent intent = new Intent(activity, SettingBookActivity.class);
		intent.putExtra("book_id", bookId);
		activity.startActivityForResult(intent, 103);
	}

	/**
	 * Only sets the result, carrying the book id; the default back handling that follows closes
	 * the activity.
	 */
	final void finishWithResult(boolean changed) {
		Intent intent = new Intent(this, SettingBookActivity.class);
		intent.putExtra("book_id", book.getId());
		setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// On the back key's release, reads each edited key back into the book before super handles
		// the key.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {

			case KeyEvent.KEYCODE_BACK:
				final Book previous = book.copy();
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				book.name = prefs.getString("book_name", "");
				// Both list preferences store numbers as strings, so "0" is the default and
				// parsing expects digits.
				book.filterType = Integer.parseInt(prefs.getString("filter_type", "0"));
				book.pictureOrder = (prefs.getString("picture_order", "").equals("1"));
				// Choosing the system font stores a null font name; otherwise the book gets the
				// named font string from resources.
				book.fontName = prefs.getBoolean("use_system_font", false) ? 
						null : ScApp.getAppContext().getString(R.string.tv_mincho_font);
				book.theme = Integer.parseInt(prefs.getString("theme", "0"));

				// changed holds whether the book is unchanged, so its negation gives RESULT_OK
				// when any field was edited and RESULT_CANCELED otherwise.
				boolean changed = previous.isSameAs(book);

				ArrayList<Book> books = new ArrayList<Book>();
				books.add(book);
				// The book is written back even when nothing differs.
				new AppDatabase().saveBooks(books);

				finishWithResult(!changed);
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.setting_book_activity);
		Intent intent = getIntent();
		// A missing "book_id" extra yields -100 and fails at once.
		int bookId = intent.getIntExtra("book_id", -100);
		if (bookId == -100) {
			throw new AssertionError();
		}

		book = new AppDatabase().findBookById(bookId);

		final SharedPreferences.Editor editor = 
				PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("book_name", book.getName());
		editor.putString("filter_type", String.valueOf(book.getFilterType()));
		// Stored as "1" or "0", matching the read-back test for "1".
		editor.putString("picture_order", String.valueOf(book.getPictureOrder() ? "1" : "0"));
		editor.putBoolean("use_system_font", TextUtils.isEmpty(book.fontName));
		editor.putString("theme", String.valueOf(book.theme));
		// Committed synchronously before addPreferencesFromResource so the preferences show these
		// values.
		editor.commit();

		if (bookId == Book.ALL_BOOK_ID) {
			addPreferencesFromResource(R.layout.setting_book_all_preference);
			CustomPreferenceText text = (CustomPreferenceText) findPreference("book_name");
			text.setClickMessage(String.format(
					ScApp.getAppContext().getString(R.string.setting_book_name_all_cannot_be_changed_message),
					ScApp.getAppContext().getString(R.string.all_book_title)));

			// for SDNA model
			if (App.getProductType() == ProductType.SDNA) {
				PreferenceScreen screen = (PreferenceScreen) findPreference("setting_allbook_screen");
				screen.removePreference(screen.findPreference("theme_category"));
			}
		}
		else {
			addPreferencesFromResource(R.layout.setting_book_preference);

			// for AU model
			if (App.getProductType() == ProductType.AU) {
				PreferenceScreen screen = (PreferenceScreen) findPreference("setting_book_screen");
				screen.removePreference(screen.findPreference("delete_category"));
			}

			// for SDNA model
			if (App.getProductType() == ProductType.SDNA) {
				PreferenceScreen screen = (PreferenceScreen) findPreference("setting_book_screen");
				screen.removePreference(screen.findPreference("theme_category"));
			}

			// Only ordinary books get a change listener; the all-books screen gets none.
			preferenceListener = new SettingBookPrefListener(this, bookId);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PreferenceScreen screen = getPreferenceScreen();
		screen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PreferenceScreen screen = getPreferenceScreen();
		screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
	}
}
