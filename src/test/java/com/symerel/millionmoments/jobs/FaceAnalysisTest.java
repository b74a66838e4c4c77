/*
 * Runs face analysis from the settings list on three pictures, using a query that lists every
 * row's first column. It checks that each picture is marked analysed, that faces are stored only
 * for the two pictures with a face, and that focus points land inside the face.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.symerel.millionmoments.runner.JobTestBase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Face analysis from the settings list. */
public class FaceAnalysisTest extends JobTestBase {
  @Test
  public void analysisStoresFacesAndFocusPointsOfPicturesWithFaces() throws Exception {
    boot(3);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_setting");
    scrollTo("setting_app_list", "Analyse pictures");
    // Before the analysis every picture has faceDetected 0, and the list follows pathName order.
    assertEquals("[0, 0, 0]", query("SELECT faceDetected FROM Picture ORDER BY pathName"));
    String screen = run("tap Analyse pictures");
    assertTrue(screen, screen.contains("== AnalysisPictureActivity"));
    screen = run("tap Start");
    // The loop polls at most 100 times at 500 ms, about 50 s, and stops as soon as the analysis
    // screen is gone.
    for (int i = 0; i < 100 && screen.contains("== AnalysisPictureActivity"); i++) {
      screen = run("wait 500"); // the analysis runs on its own thread
    }
    assertTrue(screen, screen.contains("== ShelfActivity"));
    assertEquals("[1, 1, 1]", query("SELECT faceDetected FROM Picture ORDER BY pathName"));
    // p01 and p03 show a face (the oval 240..400 x 120..330 of 640 x 480), p02 none.
    assertEquals("[p01.jpg, p03.jpg]", query("SELECT substr(p.pathName, -7) FROM Face f JOIN Picture p"
        + " ON p._id = f.pictureId WHERE f.x BETWEEN ? AND ? AND f.width > ? ORDER BY p.pathName", "0.3", "0.5", "0"));
    // The oval's centre is (320, 225), inside the accepted box of 280..360 by 170..290. Each row
    // yields 1 or 0 for this test, so p02, with no face, gives 0.
    assertEquals("[1, 0, 1]", query("SELECT viewAutoFocusX BETWEEN ? AND ? AND viewAutoFocusY BETWEEN ? AND ?"
        + " FROM Picture ORDER BY pathName", "280", "360", "170", "290"));
  }

  /** The first column of every row of a query on the app's database. */
  static String query(String select, String... args) {
    // Unlike GuideTest.query, which returns only the first value, this collects every row's first
    // column into a list such as "[0, 0, 0]"; no rows give "[]". Connection and cursor close when
    // the method returns.
    try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
            .getDatabasePath("main.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery(select, args)) {
      java.util.List<String> values = new java.util.ArrayList<>();
      while (c.moveToNext()) {
        values.add(c.getString(0));
      }
      return values.toString();
    }
  }

  /** Scrolls a list as a finger would until a row with that text shows. */
}
