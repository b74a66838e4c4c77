package com.symerel.common.extensions;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public final class PackageUtils {

  /**
   * The package info of this application; its own package is always installed.
   */
  public final static PackageInfo getOwnPackageInfo() {
    final PackageManager pm = ScApp.getAppContext().getPackageManager();
    try {
      return pm.getPackageInfo(ScApp.getAppContext().getPackageName(), 0);
    } catch (NameNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The application info of the named package, or null when it is not installed.
   */
  public final static ApplicationInfo getApplicationInfo(String packageName) {
    final PackageManager pm = ScApp.getAppContext().getPackageManager();
    try {
      return pm.getApplicationInfo(packageName, 0);
    } catch (NameNotFoundException e) {
      return null;
    }
  }

}
