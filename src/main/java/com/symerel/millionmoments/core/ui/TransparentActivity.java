package com.symerel.millionmoments.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Keeps the last created instance so that it can be finished from elsewhere.
 */
public class TransparentActivity extends Activity {

  /**
   * Only the most recently created instance is held, and it is never cleared, so it can refer to a
   * finished activity.
   */
  static TransparentActivity instance;

  /**
   * Does nothing when no instance has been created yet.
   */
  public static void finishExisting() {
      if (instance != null)
          instance.finish();
  }

  public static void start(Context caller) {
    caller.startActivity(new Intent(caller, TransparentActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstance){
      super.onCreate(savedInstance);
      instance = this;
  }
}
