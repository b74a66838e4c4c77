/*
 * Carries out a database restore once the user confirms: the backup is copied to a temporary file,
 * its contents are copied into the app database through an attached alias, and a done dialog
 * follows. The completion callback runs at once on decline, or on confirm only after the done
 * dialog is answered.
 */
package com.symerel.millionmoments.core.ui;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.symerel.common.BoolCallback;
import com.symerel.common.Dialogs;
import com.symerel.common.database.DbUtils;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.StringIds;
import com.symerel.millionmoments.core.dao.AppDatabaseHelper;

import java.io.File;
import java.io.IOException;

final class RestoreConfirmListener2 implements BoolCallback {

  private final CompletionCallback callback;
  private final BackupFile backupFile;
  private final SdnaActivity activity;

  RestoreConfirmListener2(CompletionCallback callback, BackupFile backupFile,
      SdnaActivity activity) {
    this.callback = callback;
    this.backupFile = backupFile;
    this.activity = activity;
  }

  @Override
  public void onChanged(boolean confirmed) {
    // Declining skips the restore but still reports completion, so the caller is not left waiting.
    if (!confirmed) {
      callback.onComplete();
      return;
    }
    File fTemp;
    try {
      fTemp = AppDatabaseHelper.copyToTempFile(backupFile);
      SQLiteDatabase db = new AppDatabaseHelper().getWritableDatabase();
      try {
        // The temp file is attached under the alias tmp and copied into the open database; an
        // IOException here or in the copy above becomes an AssertionError, so the done dialog is
        // not shown.
        DbUtils.copyFromAttached(db, fTemp.getCanonicalPath(), "tmp");
        // Point the restored configuration at this app's package name.
        db.execSQL("UPDATE Configuration SET packageName = "
            + DatabaseUtils.sqlEscapeString(activity.getPackageName()));
      } finally {
        // Closing in finally releases the database handle even when the copy or the update throws.
        db.close();
      }
    } catch (IOException e) {
      throw new AssertionError();
    }
    // RestoreDoneListener2 forwards to the same callback, so a confirmed restore completes only
    // once the user answers this second dialog.
    activity.showDialog(Dialogs.createDialogCreator(StringIds.restore_done_title,
        StringIds.restore_done_message, new RestoreDoneListener2(callback)));
  }
}
