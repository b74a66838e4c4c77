/*
 * Checks the naming, filtering and ordering of listed backups, and how the stored next update
 * check date is read.
 */
package com.symerel.millionmoments.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import com.symerel.common.extensions.Preferences;
import com.symerel.millionmoments.runner.JobTestBase;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Test;

/** The rules for backup file naming and listing, and the update check's stored date. */
public class BackupRulesTest extends JobTestBase {
  /**
   * Writes an SQLite file with the given user_version and closes it, so the listing meets a real
   * database of that version.
   */
  private static File database(File dir, String name, int version) {
    File file = new File(dir, name);
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
    db.setVersion(version);
    db.close();
    return file;
  }

  @Test
  public void backupsOfOneTypeAreListedNewestFirstWithVersionsUpToEightAndUnreadableOnesSkipped() throws Exception {
    File dir = ProductType.SDNA.getDataDir();
    dir.mkdirs();
    BackupFile made = BackupFile.create(dir, BackupFile.Type.AUTO);
    assertTrue(made.getName(), made.getName().matches("a\\d{8}-\\d{6}\\.mmbackup"));
    assertTrue(made.date.toString(), Math.abs(made.date.getTime() - System.currentTimeMillis()) < 2000);
    database(dir, "a20120315-142501.mmbackup", 4);
    database(dir, "a20130101-000000.mmbackup", 8);
    // Version 9 is above 8, so this newest readable auto backup must not be listed.
    database(dir, "a20140101-000000.mmbackup", 9);
    database(dir, "m20110101-000000.mmbackup", 8);
    database(dir, "a20150101-000000.mmbackup-journal", 8);
    // Named as the newest auto backup but holding only text, so it must be skipped.
    Files.write(new File(dir, "a20160101-000000.mmbackup").toPath(), "not a database\n".repeat(300).getBytes());
    ArrayList<BackupFile> auto = ProductType.SDNA.listBackups(BackupFile.Type.AUTO);
    assertEquals(2, auto.size());
    assertEquals("a20130101-000000.mmbackup", auto.get(0).getName());
    // Year counts from 1900 and month from 0, so this is 2012-03-15 14:25:01 local time, as in
    // a20120315-142501.
    assertEquals(new Date(112, 2, 15, 14, 25, 1), auto.get(1).date);
    assertEquals(1, ProductType.SDNA.listBackups(BackupFile.Type.MANUAL).size());
  }

  @Test
  public void updateCheckIsDueWithoutAStoredDateAndAnUnreadableOneIsNone() {
    assertTrue(!AppPreferences.getNextUpdateCheckDate().after(new Date()));
    // A stored value that is not a date makes the getter give null, not a due date.
    new Preferences("millionmoments_preference").putString("KEY_NEXT_CHECK_DATE_TIME_APPLICATION_UPDATE", "soon");
    assertNull(AppPreferences.getNextUpdateCheckDate());
  }
}
