/*
 * Static entry points that open dialogs to save or share page images, restore the first listed
 * automatic backup, and confirm a photo collection logout. Save and share first check that the
 * package named by the sharePackageName string is installed. If it is not, only an install prompt
 * is shown. Dialogs go through activity.showDialog with a DialogFactory, and restore results come
 * back later through the given CompletionCallback.
 */
package com.symerel.millionmoments.core.ui;

import android.graphics.Bitmap;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.PackageUtils;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.ProductType;

import java.util.ArrayList;

public final class BackupActions {

  /**
   * Package-private so ShareImageRunnable can reuse it when no activity accepts the share intent.
   * A null package name string throws AssertionError.
   */
  static void promptInstallApp(SdnaActivity activity) {
    String packageName = ScApp.getAppContext().getString(
            AppStringIds.sharePackageName);
    if (packageName == null)
      throw new AssertionError();
    activity.showDialog(new OpenUrlDialogFactory(activity, packageName));
  }

  public static void savePageImage(SdnaActivity activity, Bitmap bitmap) {
    if (!promptInstallIfShareAppMissing(activity))
      activity.showDialog(new SaveBitmapDialogFactory(activity, bitmap));
  }

  public static void restoreLatestAutoBackup(SdnaActivity activity, CompletionCallback callback) {
    // On an empty list this returns with no dialog, so the callback is never called. Otherwise
    // element 0 is offered for confirmation.
    ArrayList<BackupFile> backups = ProductType.SDNA.listBackups(BackupFile.Type.AUTO);
    if (backups.size() == 0)
      return;
    BackupFile backup = backups.get(0);
    activity.showDialog(new RestoreConfirmDialogFactory(activity, callback, backup));
  }

  public static void shareImageFile(SdnaActivity activity, String path) {
    if (!promptInstallIfShareAppMissing(activity))
      activity.showDialog(new ShareImageDialogFactory(activity, path));
  }

  public static void confirmPhotoCollectionLogout(SdnaActivity activity) {
    // Login state is read from a separate preference store. Any non-null string under the key
    // counts as logged in; otherwise an informational dialog is shown.
    Preferences prefs = new Preferences("{D1B2E093-EB18-4F7C-A440-A426AFFCC953}");
    boolean docomoLoggedIn = prefs.getString("{EA100FAE-6738-434A-ACBD-FCF4C6B88EBC}", null) != null;
    DialogFactory dialogFactory;
    if (docomoLoggedIn)
      dialogFactory = new ConfirmLogoutDialogFactory(activity);
    else
      dialogFactory =
          Dialogs.createDialogCreator(AppStringIds.notLoggedInTitle, AppStringIds.notLoggedInMessage);
    activity.showDialog(dialogFactory);
  }

  public static void confirmLatestAutoBackup(SdnaActivity activity, CompletionCallback callback) {
    ArrayList<BackupFile> backups = ProductType.SDNA.listBackups(BackupFile.Type.AUTO);
    // Unlike restoreLatestAutoBackup, an empty list shows a no-backup dialog. The callback is not
    // invoked in that branch.
    if (backups.size() == 0)
      activity.showDialog(Dialogs.createDialogCreator(AppStringIds.noBackupTitle,
          AppStringIds.noBackupMessage));
    else {
      BackupFile backup = backups.get(0);
      activity.showDialog(new RestoreDialogFactory(activity, callback, backup));
    }
  }

  /**
   * Shows the install prompt when the target package is not installed.
   * 
   * @return {@code true} if the prompt was shown
   */
  private static boolean promptInstallIfShareAppMissing(SdnaActivity activity) {
    String packageName = ScApp.getAppContext().getString(
            AppStringIds.sharePackageName);
    if (packageName == null)
      throw new AssertionError();
    // A null ApplicationInfo is taken to mean the package is not installed.
    if (PackageUtils.getApplicationInfo(packageName) == null) {
      promptInstallApp(activity);
      return true;
    } else
      return false;
  }
}
