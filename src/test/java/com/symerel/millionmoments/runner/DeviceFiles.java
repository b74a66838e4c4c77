/*
 * Makes libcore's Linux.open, from API 26, throw ErrnoException with ENOENT for a missing path
 * unless O_CREAT is set. Every other call goes to ShadowLinux.open unchanged.
 */
package com.symerel.millionmoments.runner;

import android.system.ErrnoException;
import android.system.OsConstants;
import java.io.File;
import java.io.FileDescriptor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * The phone's open(2): like the platform, opening a missing file without O_CREAT fails with ENOENT
 * (Robolectric's opens it read-write, so e.g. BitmapFactory.decodeFile made an empty file).
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class DeviceFiles extends ShadowLinux {
  @Implementation
  @Override
  protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
    // The check uses the host file system, so any existing entry passes, directories included. A
    // missing file with O_CREAT set is still handed to super.
    if ((flags & OsConstants.O_CREAT) == 0 && !new File(path).exists()) {
      throw new ErrnoException("open", OsConstants.ENOENT);
    }
    return super.open(path, flags, mode);
  }
}
