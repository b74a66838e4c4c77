package com.symerel.common.extensions;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.base.Objects;

public final class NetworkUtils {

  public final static boolean isNetworkConnected() {
    final ConnectivityManager cm = SystemServices.getConnectivityManager();
    final NetworkInfo ni = cm.getActiveNetworkInfo();
    // Without an active network, getActiveNetworkInfo returns null, which is reported as not
    // connected.
    return Objects.equal(ni, null) ? false : ni.isConnected();
  }

}
