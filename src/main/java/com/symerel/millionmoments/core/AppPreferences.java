/*
 * Static accessors that keep app flags, counters and dates in one named preference store through
 * the Preferences helper. Each getter supplies its own default, so a key that was never written
 * reads as false, 0, true, null or the current time depending on the method. Several setters take
 * no argument and only write true or 1, counters are read and rewritten, and the next-update date
 * is stored as a formatted string instead of through putDate.
 */
package com.symerel.millionmoments.core;

import android.os.Environment;

import com.symerel.common.extensions.Preferences;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppPreferences {

	public static final File pictureDir = new File(Environment.getExternalStorageDirectory(), "/Pictures/MillionMoments");

	/**
	 * Every accessor uses this one name and builds a fresh Preferences wrapper per call, so this
	 * class holds no state of its own.
	 */
	private static final String PREFERENCE_NAME = "millionmoments_preference";

	private static final String KEY_SHOW_EVALUATION = "KEY_SHOW_EVALUATION";

	private static final String KEY_COUNT_FOR_FLICK_GUIDE = "KEY_COUNT_FOR_FLICK_GUIDE";

	private static final String KEY_APP_SQLITE_OPEN_HELPER_CREATED_NOW = "KEY_APP_SQLITE_OPEN_HELPER_CREATED_NOW";
	private static final String KEY_CALC_VISIT_BOOK = "KEY_CALC_VISIT_BOOK";
	private static final String KEY_NEWLY_ARRIVED_PICTURES = "KEY_NEWLY_ARRIVED_PICTURES";
	private static final String KEY_DEBUG_MODE = "KEY_DEBUG_MODE";
	private static final String KEY_EULA_ACCEPTED = "KEY_EULA_ACCEPTED";
	private static final String KEY_FIRST_TIME_SHOW_SHELF = "KEY_FIRST_TIME_SHOW_SHELF";
	private static final String KEY_FIRST_TIME_NEW_BOOK = "KEY_FIRST_TIME_NEW_BOOK";
	private static final String KEY_SE_MUTED = "KEY_SE_MUTED";
	private static final String KEY_CLOSED_FIRST_OP_GUIDE = "KEY_CLOSED_FIRST_OP_GUIDE";
	private static final String KEY_WEB_DATA_SYNCHRONIZED = "KEY_WEB_DATA_SYNCHRONIZED";
	private static final String UPGRADE_VERSION_1_5 = "UPGRADE_VERSION_1_5";
	private static final String KEY_CONTENTSELECTION_CHECK = "KEY_CONTENTSELECTION_CHECK";
	private static final String KEY_NEXT_CHECK_DATE_TIME_APPLICATION_UPDATE = "KEY_NEXT_CHECK_DATE_TIME_APPLICATION_UPDATE";
	private static final String KEY_FINISH_TIME = "KEY_FINISH_TIME";

	public static boolean isShowEvaluation() {
		return new Preferences(PREFERENCE_NAME).getBoolean(KEY_SHOW_EVALUATION, false);
	}

	public static void setShowEvaluation() {
		new Preferences(PREFERENCE_NAME).putBoolean(KEY_SHOW_EVALUATION, true);
	}

	public static int getFlickGuideCount() {
		Integer v = new Preferences(PREFERENCE_NAME).getInteger(KEY_COUNT_FOR_FLICK_GUIDE, 0);
		// getInteger is given 0 as its default, so a null result is treated as impossible and
		// fails with AssertionError; the other integer reads use the same guard.
		if (v == null) {
			throw new AssertionError();
		}
		return v;
	}

	public static void setFlickGuideCount(int count) {
		// Clamped so the stored count never exceeds 3: passing 5 stores 3, while smaller values,
		// negatives included, are stored as given.
		new Preferences(PREFERENCE_NAME).putInteger(KEY_COUNT_FOR_FLICK_GUIDE, Math.min(3, count));
	}

	/**
	 * Pass-through for arbitrary keys in the same store, so callers' keys share a namespace with
	 * the constants above; App.onCreate uses it to write null under KEY_OPENED_BOOK.
	 */
	public static void putInteger(String key, Integer value) {
		new Preferences(PREFERENCE_NAME).putInteger(key, value);
	}

	public static Integer getInteger(String key, Integer defValue) {
		return new Preferences(PREFERENCE_NAME).getInteger(key, defValue);
	}

	public static void putBoolean(String key, Boolean value) {
		new Preferences(PREFERENCE_NAME).putBoolean(key, value);
	}

	public static Boolean getBoolean(String key, Boolean defValue) {
		// defValue is unboxed, so it must not be null.
		return new Preferences(PREFERENCE_NAME).getBoolean(key, defValue.booleanValue());
	}

	public static void setSqliteHelperCreated(boolean value) {
		new Preferences(PREFERENCE_NAME).putBoolean(KEY_APP_SQLITE_OPEN_HELPER_CREATED_NOW, value);
	}

	public static boolean isSqliteHelperCreatedNow() {
		// Reads true until a value has been stored.
		return new Preferences(PREFERENCE_NAME).getBoolean(KEY_APP_SQLITE_OPEN_HELPER_CREATED_NOW, true);
	}

	public static void incrementVisitBookCount() {
		final Preferences prefs = new Preferences(PREFERENCE_NAME);
		// Reads the current count, 0 when absent, then writes it back plus one as a separate step.
		Integer count = prefs.getInteger(KEY_CALC_VISIT_BOOK, 0);
		if (count == null) {
			throw new AssertionError();
		}
		prefs.putInteger(KEY_CALC_VISIT_BOOK, count + 1);
	}

	public static int getVisitBookCount() {
		Integer count = new Preferences(PREFERENCE_NAME).getInteger(KEY_CALC_VISIT_BOOK, 0);
		if (count == null) {
			throw new AssertionError();
		}
		return count;
	}

	public static void setNewlyArrivedPictures(boolean value) {
		new Preferences(PREFERENCE_NAME).putBoolean(KEY_NEWLY_ARRIVED_PICTURES, value);
	}

	public static boolean isNewlyArrivedPictures() {
		// Reads true until a value has been stored.
		return new Preferences(PREFERENCE_NAME).getBoolean(KEY_NEWLY_ARRIVED_PICTURES, true);
	}

	public static boolean isDebugMode() {
		return new Preferences(PREFERENCE_NAME).getBoolean(KEY_DEBUG_MODE, false);
	}

	public static void setDebugMode(boolean value) {
		new Preferences(PREFERENCE_NAME).putBoolean(KEY_DEBUG_MODE, value);
	}

	public static boolean isEulaAccepted() {
		// Kept as an integer: only the 1 written by acceptEula counts as accepted, and an absent
		// key reads as 0.
		return new Preferences(PREFERENCE_NAME).getInteger(KEY_EULA_ACCEPTED, 0) == 1;
	}

	public static void acceptEula() {
		new Preferences(PREFERENCE_NAME).putInteger(KEY_EULA_ACCEPTED, 1);
	}

	public static boolean isFirstTimeShowShelf() {
		Integer v = new Preferences(PREFERENCE_NAME).getInteger(KEY_FIRST_TIME_SHOW_SHELF, 0);
		if (v == null) {
			throw new AssertionError();
		}
		// 0, the default, means the shelf has not been shown yet; after setFirstTimeShowShelf
		// writes 1 this returns false.
		return v == 0;
	}

	public static void setFirstTimeShowShelf() {
		new Preferences(PREFERENCE_NAME).putInteger(KEY_FIRST_TIME_SHOW_SHELF, 1);
	}

	public static boolean isFirstTimeNewBook() {
		Integer v = new Preferences(PREFERENCE_NAME).getInteger(KEY_FIRST_TIME_NEW_BOOK, 0);
		if (v == null) {
			throw new AssertionError();
		}
		return v == 0;
	}

	public static void setFirstTimeNewBook() {
		new Preferences(PREFERENCE_NAME).putInteger(KEY_FIRST_TIME_NEW_BOOK, 1);
	}

	public static boolean isSeMuted() {
		return new Preferences(PREFERENCE_NAME).getBoolean(KEY_SE_MUTED, false);
	}

	public static void setSeMuted(boolean value) {
		new Preferences(PREFERENCE_NAME).putBoolean(KEY_SE_MUTED, value);
	}

	public static boolean isClosedFirstOpGuide() {
		return new Preferences(PREFERENCE_NAME).getBoolean(KEY_CLOSED_FIRST_OP_GUIDE, false);
	}

	public static void setClosedFirstOpGuide() {
		new Preferences(PREFERENCE_NAME).putBoolean(KEY_CLOSED_FIRST_OP_GUIDE, true);
	}

	public static boolean isWebDataSynchronized() {
		return new Preferences(PREFERENCE_NAME).getBoolean(KEY_WEB_DATA_SYNCHRONIZED, false);
	}

	public static void setWebDataSynchronized() {
		new Preferences(PREFERENCE_NAME).putBoolean(KEY_WEB_DATA_SYNCHRONIZED, true);
	}

	public static boolean isUpgradedTo15() {
		return new Preferences(PREFERENCE_NAME).getBoolean(UPGRADE_VERSION_1_5, false);
	}

	public static void setUpgradedTo15() {
		new Preferences(PREFERENCE_NAME).putBoolean(UPGRADE_VERSION_1_5, true);
	}

	public static Date getContentSelectionCheck() {
		// Returns null when no check date has been stored.
		return new Preferences(PREFERENCE_NAME).getDate(KEY_CONTENTSELECTION_CHECK, null);
	}

	public static void setContentSelectionCheck(Date date) {
		new Preferences(PREFERENCE_NAME).putDate(KEY_CONTENTSELECTION_CHECK, date);
	}

	public static Date getNextUpdateCheckDate() {
		final Preferences prefs = new Preferences(PREFERENCE_NAME);
		// setNextUpdateCheckDate uses the same pattern, so dates round-trip at one-second
		// precision and milliseconds are dropped.
		final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date result = null;
		// With no stored value the default is the current time formatted with this pattern, so the
		// method returns now, truncated to the second.
		String string = prefs.getString(KEY_NEXT_CHECK_DATE_TIME_APPLICATION_UPDATE, f.format(new Date()));
		try {
			result = f.parse(string);
		} catch (ParseException e) {
			// A malformed stored string prints a stack trace and leaves result null, which is
			// returned.
			e.printStackTrace();
		}
		return result;
	}

	public static void setNextUpdateCheckDate(Date date) {
		final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		new Preferences(PREFERENCE_NAME).putString(KEY_NEXT_CHECK_DATE_TIME_APPLICATION_UPDATE, f.format(date));
	}

	public static void setFinishTime() {
		new Preferences(PREFERENCE_NAME).putDate(KEY_FINISH_TIME, new Date());
	}

	public static Date getFinishTime() {
		// With no stored finish time, the current time is returned.
		return new Preferences(PREFERENCE_NAME).getDate(KEY_FINISH_TIME, new Date());
	}
}
