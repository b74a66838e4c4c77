/*
 * Shares a saved image once confirmed: the file is looked up as a media store entry, its URI is
 * sent through a send intent aimed at one fixed package, and an install prompt appears if that
 * target is absent.
 */
package com.symerel.millionmoments.core.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.symerel.common.BoolCallback;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.millionmoments.core.StringIds;

import java.io.File;

final class ShareImageListener implements BoolCallback {

  private final String path;
  private final SdnaActivity activity;

  ShareImageListener(String path, SdnaActivity activity) {
    this.path = path;
    this.activity = activity;
  }

  @Override
  public void onChanged(boolean confirmed) {
    if (confirmed) {
      try {
        // A file with no media store entry ends in an AssertionError rather than a share.
        ScMediaStoreImages scImage = ScMediaStoreImages.fromFile(new File(path));
        if (scImage == null) {
          throw new AssertionError();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, scImage.getUri());
        // Restricting the package means no chooser appears; if that package is not installed,
        // startActivity throws.
        intent.setPackage(ScApp.getAppContext().getString(StringIds.share_target_package));
        activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        BackupActions.promptInstallApp(activity);
      }
    }
  }
}
