package com.symerel.common.extensions;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * A named private SharedPreferences store of the application. Putting null removes the key.
 */
public final class Preferences {

  private final SharedPreferences prefs;

  public Preferences(String name) {
    prefs = ScApp.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public final boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public final void putBoolean(String key, Boolean value) {
    if (value == null) {
      remove(key);
    } else {
      prefs.edit().putBoolean(key, value).commit();
    }
  }

  /**
   * The default may be null; it is returned when the key is not stored.
   */
  public final Integer getInteger(String key, Integer defValue) {
    return prefs.contains(key) ? Integer.valueOf(prefs.getInt(key, 0)) : defValue;
  }

  public final void putInteger(String key, Integer value) {
    if (value == null) {
      remove(key);
    } else {
      prefs.edit().putInt(key, value).commit();
    }
  }

  public final String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public final void putString(String key, String value) {
    if (value == null) {
      remove(key);
    } else {
      prefs.edit().putString(key, value).commit();
    }
  }

  /**
   * Dates are stored as epoch milliseconds.
   */
  public final Date getDate(String key, Date defValue) {
    return prefs.contains(key) ? new Date(prefs.getLong(key, 0L)) : defValue;
  }

  public final void putDate(String key, Date value) {
    if (value == null) {
      remove(key);
    } else {
      prefs.edit().putLong(key, value.getTime()).commit();
    }
  }

  private void remove(String key) {
    prefs.edit().remove(key).commit();
  }

}
