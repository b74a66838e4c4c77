/*
 * Tells whether an active network exists and is connected.
 */
package com.symerel.common.extensions;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;


public final class NetworkUtils {

  public final static boolean isNetworkConnected() {
    final ConnectivityManager cm = SystemServices.getConnectivityManager();
    final NetworkInfo ni = cm.getActiveNetworkInfo();
    // No active network yields null, read as disconnected.
    return ni != null && ni.isConnected();
  }

}
