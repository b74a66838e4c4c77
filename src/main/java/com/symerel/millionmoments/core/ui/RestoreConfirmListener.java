/*
 * Handles the answer to the restore confirmation. A no ends the flow at once; a yes copies the
 * chosen backup into the app database and then shows a completion dialog.
 */
package com.symerel.millionmoments.core.ui;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.symerel.common.BoolCallback;
import com.symerel.common.Dialogs;
import com.symerel.common.database.DbUtils;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.dao.AppDatabaseHelper;

import java.io.File;
import java.io.IOException;

final class RestoreConfirmListener implements BoolCallback {

  private final CompletionCallback callback;
  private final BackupFile backup;
  private final SdnaActivity activity;

  RestoreConfirmListener(CompletionCallback callback, BackupFile backup, SdnaActivity activity) {
    this.callback = callback;
    this.backup = backup;
    this.activity = activity;
  }

  @Override
  public final void onChanged(boolean value) {
    if (!value) {
      callback.onComplete();
    } else {
      try {
        // The backup is first copied to a temporary file, whose canonical path is then attached
        // under the alias tmp.
        File backupFile = AppDatabaseHelper.copyToTempFile(backup);
        SQLiteDatabase db = new AppDatabaseHelper().getWritableDatabase();
        try {
          DbUtils.copyFromAttached(db, backupFile.getCanonicalPath(), "tmp");
          // Sets packageName in Configuration to this app's package, quoted by sqlEscapeString.
          db.execSQL("UPDATE Configuration SET packageName = "
              + DatabaseUtils.sqlEscapeString(activity.getPackageName()));
        } finally {
          // Closes the database even if the copy or the update throws.
          db.close();
        }
      } catch (IOException e) {
        // An IOException becomes an AssertionError, so neither the done dialog nor the callback
        // follows.
        throw new AssertionError();
      }
      activity.showDialog(Dialogs.createDialogCreator(AppStringIds.restoreDoneTitle,
          AppStringIds.restoreDoneMessage,
          new RestoreDoneListener(RestoreConfirmListener.this, callback)));
    }
  }
}
