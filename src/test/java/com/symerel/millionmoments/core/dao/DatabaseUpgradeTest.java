/*
 * One run per starting version from 0 to 7. Each run builds main.db at that version and then opens
 * it through AppDatabase, whose queries must work after the upgrade. Afterwards the raw file is
 * reopened to confirm version 8 and exactly one Configuration row naming this app's package.
 */
package com.symerel.millionmoments.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.symerel.common.AssetHelper;
import com.symerel.common.database.DbUtils;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

/**
 * main.db made by an older version (scripts 0..k-1 of assets/sql, split as the app splits them, with a
 * picture in tag 2) is opened by the app's helper: the upgrade to 8 must leave what the queries need.
 * Version 0 is the first start, where the helper creates the database from all the scripts.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DatabaseUpgradeTest {
  @Parameters(name = "from v{0}")
  public static Collection<Object[]> versions() {
    // Version 8 is the target, so it is not a starting point.
    return Arrays.asList(new Object[][] {{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}});
  }

  private final int version;

  public DatabaseUpgradeTest(int version) {
    this.version = version;
  }

  @Test
  public void upgradesToVersion8() {
    Context context = RuntimeEnvironment.getApplication();
    File file = context.getDatabasePath("main.db");
    // For version 0 no file is written, so the app's helper must build the database from scratch.
    if (version > 0) {
      file.getParentFile().mkdirs();
      SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
      // Script i is applied as the (i+1)-th step, in the order listAssets returns the names.
      String[] scripts = AssetHelper.listAssets("sql");
      for (int i = 0; i < version; i++) {
        DbUtils.executeStatements(old, AssetHelper.readAssetText(scripts[i]).split("/"));
      }
      // From version 5 on, this test inserts a Configuration row itself. The upgrade must keep
      // that single row; for older starting versions it must create the row.
      if (version >= 5) {
        old.execSQL("INSERT INTO Configuration(packageName, useCanonicalPath) VALUES(?, ?)",
            new Object[] {context.getPackageName(), 0});
      }
      // The picture row and its link to book 2 are what the page queries later rely on.
      old.execSQL("INSERT INTO Picture(_id, pathName, takePhotoDate) VALUES(?, ?, ?)",
          new Object[] {1, "/sdcard/DCIM/a.jpg", "2012-03-15 14:25:01"});
      old.execSQL("INSERT INTO RelationBookPicture(bookId, pictureId) VALUES(?, ?)", new Object[] {2, 1});
      // Setting user_version makes the app's helper see the file as that old version.
      old.setVersion(version);
      old.close();
    }

    AppDatabase app = new AppDatabase();
    assertNotNull("shelf row", app.findShelf());
    assertEquals("tags 0..31", 32, app.countBooks());
    // Version 0 gets no inserted picture, so both counts expect 0.
    int pictures = version > 0 ? 1 : 0;
    assertEquals("book -1 holds every picture", pictures, app.countPicturesInBook(-1));
    assertEquals("faceDetected defaults to 0", pictures, app.countPicturesWithoutFaceDetection());
    if (version > 0) {
      // Pages are rebuilt for tag 2 because that is the book the picture was linked to.
      app.rebuildPages(2);
      assertTrue("pages of tag 2 from _RelationBookPicture", app.countPagesOfBook(2) >= 2);
      assertEquals("cover page lists the picture", 1L, app.findPage(2, 0).listPictureId[0]);
    }
    // The file is reopened read-only after the app's helper has upgraded it, so the checks see
    // what was actually stored.
    SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    try {
      assertEquals(8, db.getVersion());
      assertEquals("one Configuration row", 1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM Configuration", null));
      assertEquals(context.getPackageName(), DatabaseUtils.stringForQuery(db, "SELECT packageName FROM Configuration", null));
    } finally {
      db.close();
    }
  }
}
