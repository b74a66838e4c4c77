/*
 * Covers the first start, where the terms must be accepted before the guide opens and the database
 * is created; declining, which ends the app; and later starts, which open the shelf unless the
 * gallery holds a picture added after the last run.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.runner.TestPictures;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The first start and later starts. */
public class StartTest extends JobTestBase {
  @Test
  public void firstStartShowsEulaThenCreatesDatabaseAndOpensGuide() throws Exception {
    boot(3);
    assertTrue(device.screen(), device.screen().contains("== EulaActivity"));
    String screen = run("tap Accept");
    assertTrue(screen, screen.contains("== Guide1Activity"));
    File db = RuntimeEnvironment.getApplication().getDatabasePath("main.db");
    try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery("PRAGMA user_version", null)) {
      c.moveToFirst();
      assertTrue("schema version " + c.getInt(0), c.getInt(0) >= 8);
    }
  }

  @Test
  public void declineEndsTheApp() throws Exception {
    boot(1);
    String screen = run("tap Decline");
    assertTrue(screen, screen.contains("(no activity: the app has ended)"));
    assertFalse(AppPreferences.isEulaAccepted());
  }

  @Test
  public void laterStartsOpenShelfOrNewlyArrived() throws Exception {
    boot(2);
    String screen = run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    // A relaunch with nothing new in the gallery returns to the shelf.
    screen = run("launch", "wait 500");
    assertTrue(screen, screen.contains("== ShelfActivity"));

    // a picture added to the gallery after the last finish time
    File picture = new File(temp.getRoot(), "new.jpg");
    TestPictures.write(picture, false, 7);
    // addPicture returns the picture's media store id, which selects its row below.
    long id = device.gallery().addPicture(picture);
    ContentValues later = new ContentValues();
    // DATE_ADDED is in seconds; setting it a minute ahead puts the picture clearly after the last
    // finish time despite whole-second dates.
    later.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + 60);
    RuntimeEnvironment.getApplication().getContentResolver().update(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, later, "_id=?", new String[] {String.valueOf(id)});
    screen = run("launch", "wait 500");
    assertTrue(screen, screen.contains("== NewlyArrivedImageActivity"));
  }
}
