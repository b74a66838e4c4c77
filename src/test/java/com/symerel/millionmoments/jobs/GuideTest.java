/*
 * Walks through the first-run guide and the tags tutorial, checking the dialogs shown and the
 * database afterwards.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.symerel.millionmoments.runner.JobTestBase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Guide 1 on the first run and Guide 2, the tags tutorial. */
public class GuideTest extends JobTestBase {
  /**
   * Returns the first column of the first row as a string, or null when the query yields no rows.
   * The read-only connection and the cursor close on return, and DetailTest uses this method too.
   */
  static String query(String sql, String... args) {
    String path = RuntimeEnvironment.getApplication().getDatabasePath("main.db").getPath();
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(sql, args)) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  @Test
  public void guide1TakesTheGalleryIntoTheBookAndEndsOnTheShelf() throws Exception {
    boot(3);
    String screen = run("tap Accept", "tap Next", "tap Next");
    // The guide's import page must already show a checked option before the last Next.
    assertTrue(screen, screen.contains("\"Import\"") && screen.contains("[checked]"));
    screen = run("tap Next");
    assertTrue(screen, screen.contains("-- dialog AnalysisProgressDialog"));
    screen = run("wait 1000");
    assertTrue(screen, screen.contains("\"Ready\"") && !screen.contains("-- dialog"));
    // All three booted pictures are in the database once the progress dialog has gone.
    assertEquals("3", query("SELECT COUNT(*) FROM Picture"));
    screen = run("tap Start");
    assertTrue(screen, screen.contains("== ShelfActivity"));
  }

  @Test
  public void guide2RenamesATag() throws Exception {
    boot(1);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start");
    String screen = run("tap shelf_main_image 280 97", "tap Next", "tap Untitled");
    assertTrue(screen, screen.contains("#edit_tagname_edit EditText"));
    screen = run("type edit_tagname_edit Family", "tap OK");
    assertTrue(screen, screen.contains("\"Family\"") && !screen.contains("-- dialog"));
    // Exactly one book row carries the typed name.
    assertEquals("1", query("SELECT COUNT(*) FROM Book WHERE name = ?", "Family"));
  }
}
