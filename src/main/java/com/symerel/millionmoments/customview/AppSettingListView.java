/*
 * Settings list whose adapter and item-click listener are both built around the hosting
 * ShelfActivity.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.symerel.millionmoments.activity.ShelfActivity;

public class AppSettingListView extends ListView {
  public AppSettingListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The view must be inflated inside a ShelfActivity; any other context makes this cast throw
    // ClassCastException.
    ShelfActivity activity = (ShelfActivity) context;
    setAdapter(new SettingsAdapter(activity));
    setOnItemClickListener(new SettingItemClickListener(this, activity));
  }

  /**
   * The current adapter must be an ArrayAdapter for this cast to succeed.
   */
  public final void refresh() {
    ((ArrayAdapter) getAdapter()).notifyDataSetChanged();
  }

  public final void resetAdapter(ShelfActivity activity) {
    // Only the adapter is replaced; the click listener set in the constructor still holds the
    // original activity.
    SettingsAdapter adapter = new SettingsAdapter(activity);
    setAdapter(adapter);
  }
}
