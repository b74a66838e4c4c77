/*
 * Looks up system services on the context from ScApp.getAppContext() and casts each result to its
 * manager type. Every getter asserts the lookup is non-null, but with assertions disabled a null
 * result passes through the cast and reaches the caller.
 */
package com.symerel.common.extensions;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.WindowManager;

/**
 * Convenience methods for accessing the system services.
 * 
 *
 */
public final class SystemServices {

  /**
   * NetworkUtils relies on this getter to check the active network.
   */
  public final static ConnectivityManager getConnectivityManager() {
    // Context.CONNECTIVITY_SERVICE is the key the platform maps to ConnectivityManager, which is
    // why the cast below matches.
    final Object ret = ScApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    assert ret != null;
    return (ConnectivityManager)ret;
  }

  public final static WindowManager getWindowManager() {
    final Object ret = ScApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    assert ret != null;
    return (WindowManager)ret;
  }

  public final static LayoutInflater getLayoutInflater() {
    final Object ret = ScApp.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    assert ret != null;
    return (LayoutInflater)ret;
  }

  public final static AudioManager getAudioManager() {
    final Object ret = ScApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    assert ret != null;
    return (AudioManager)ret;
  }

  public final static NotificationManager getNotificationManager() {
    final Object ret = ScApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    assert ret != null;
    return (NotificationManager)ret;
  }

}
