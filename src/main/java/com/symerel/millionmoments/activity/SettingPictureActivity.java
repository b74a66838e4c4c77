/*
 * Lets the user edit one picture's memo and shooting date on a preference screen that is backed by
 * the default SharedPreferences. onCreate loads the picture using the ids in the launching intent
 * and keeps a copy of its original memo and date. It then writes the "memo" and "takePhotoDate"
 * keys before inflating the preferences, so the widgets open on those values. When the back key is
 * released, dispatchKeyEvent reads the keys back into the picture and saves it only if something
 * differs from the copy. It rebuilds the book's pages when the date moved, and hands RESULT_OK
 * with both ids back to the caller.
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
import android.view.WindowManager;

import com.symerel.common.extensions.DateTimeUtils;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.custompreference.CustomPreferenceDateTime;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Picture;

import java.util.Calendar;

public class SettingPictureActivity extends PreferenceActivity {

	private int bookId;
	
	/**
	 * Loaded in onCreate. dispatchKeyEvent writes the edited memo and date straight into this
	 * object, and changes its Date in place rather than replacing it.
	 */
	private Picture picture;

	private String memo;
	
	/**
	 * Snapshot of the original date. Calendar.setTime keeps only the millisecond value, so later
	 * in-place changes to picture.takePhotoDate never reach it, and that is what lets
	 * isTakePhotoDateChanged see an edit.
	 */
	private Calendar photoDate = Calendar.getInstance();
	
	/**
	 * Created at the end of onCreate, and attached to the preferences only between onResume and
	 * onPause.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	
	/**
	 * Uses request code 1. The caller receives RESULT_OK only when an edit was actually saved;
	 * otherwise no result is set.
	 */
	public static void start(Activity activity, int bookId, int rollOrPictureId) {

		Intent intent = new Intent(activity,
				SettingPictureActivity.class);

		intent.putExtra("book_id", bookId);
		intent.putExtra("picture_id", rollOrPictureId);

		activity.startActivityForResult(intent, 1);
	}
	
	/**
	 * Compares the picture's current date with the snapshot in the preference's own text format,
	 * so any difference finer than that format counts as no change.
	 */
	private boolean isTakePhotoDateChanged() {

		final String formerDateFormattedString = CustomPreferenceDateTime.formatDate(picture.takePhotoDate);
		final String currentDateFormattedString = CustomPreferenceDateTime.formatDate(this.photoDate.getTime());
		
		return (formerDateFormattedString.equals(currentDateFormattedString) == false);
	}

	@Override
	public boolean dispatchKeyEvent (KeyEvent keyEvent) {
		
		if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
			
			switch (keyEvent.getKeyCode()) {

				case KeyEvent.KEYCODE_BACK: {

					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

					// Seeded in onCreate, so an untouched memo comes back as the value written
					// there.
					this.picture.memo = prefs.getString("memo", "");
					String takePhotoDateStr = prefs.getString("takePhotoDate", "");
					
					// 분 단위로 다를 때만 촬영일시를 갱신한다.
					if (TextUtils.isEmpty(takePhotoDateStr) == false
							&& DateTimeUtils.isSameMinute(picture.takePhotoDate, CustomPreferenceDateTime.parseDate(takePhotoDateStr)) == false) {
						
						// Changes the Date object the picture already holds, which is why
						// photoDate has to be a separate copy.
						picture.takePhotoDate.setTime(CustomPreferenceDateTime.parseDate(takePhotoDateStr).getTime());
					}
					
					boolean changed = !TextUtils.equals(this.picture.memo, this.memo);
					
					 
					changed = changed || this.isTakePhotoDateChanged();
					
					/*
					 * 메모나 촬영일시가 바뀌었을 경우에만 저장한다.
					 */
					if (changed) {

						// Taken before saving so the page rebuild runs only for date edits; a
						// memo-only edit skips it.
						boolean shouldRebuildPages = this.isTakePhotoDateChanged();

						AppDatabase ad = new AppDatabase();
						
						ad.savePictureArray(new Picture[] {this.picture});

						if (shouldRebuildPages) {

							ad.rebuildPages(this.bookId);
						}

						Intent intent = new Intent(this,
								SettingPictureActivity.class);

						intent.putExtra("book_id", this.bookId);
						intent.putExtra("picture_id", this.picture.getId());

						// Set before the base dispatch lets the back key finish the activity,
						// because a result set after finishing would not be delivered.
						super.setResult(Activity.RESULT_OK, intent);
					}
					// 아무것도 바뀐게 없으면 굳이 플래그를 설정할 필요가 없다.

					break;
				}
			}
		}

		return super.dispatchKeyEvent(keyEvent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.setting_picture_activity);
		
		// Integer.MIN_VALUE marks a missing extra; if either id is missing, the screen closes at
		// once.
		this.bookId = this.getIntent().getIntExtra("book_id", Integer.MIN_VALUE);
		int pictureId = this.getIntent().getIntExtra("picture_id", Integer.MIN_VALUE);
		
		if(this.bookId == Integer.MIN_VALUE || pictureId == Integer.MIN_VALUE) {
			super.finish();
			return;
		}
		
		AppDatabase ad = new AppDatabase();
		
		/* Picture의 정보를 읽어온다 */
		this.picture = ad.findPictureById((long) pictureId);
		
		// A picture id that no longer exists in the database also closes the screen, so later code
		// can assume picture is non-null.
		if(this.picture == null) {
			super.finish();
			return;
		}
		
		this.memo = this.picture.memo;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = prefs.edit();
		
		this.photoDate.setTime(this.picture.takePhotoDate);
		
		editor.putString("memo", this.picture.memo);
		editor.putString("takePhotoDate", CustomPreferenceDateTime.formatDate(this.picture.takePhotoDate));
		
		// commit writes synchronously, so both keys are in place before addPreferencesFromResource
		// binds the widgets to them.
		editor.commit();
		
		super.addPreferencesFromResource(R.layout.setting_picture_preference);
		
		// AU builds hide the date editor. The key is still seeded, so the back handler reads back
		// the unchanged date and skips the page rebuild.
		if (App.getProductType() == ProductType.AU) {

			PreferenceScreen preferenceScreen = (PreferenceScreen) this.findPreference("setting_picture_screen");

			preferenceScreen.removePreference(preferenceScreen.findPreference("takePhotoDate"));
		}

		this.prefsListener = new SettingPicturePrefListener(this);
	}
	
	@Override
    public void onPause() {
        super.onPause();

        // Unregister the preference change listener
        this.getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this.prefsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Register the preference change listener
        this.getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this.prefsListener);
    }	
}
