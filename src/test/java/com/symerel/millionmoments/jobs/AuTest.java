/*
 * Runs the app as the com.symerel.millionmoments_mkau product from first start. After the EULA,
 * the test checks that three remote photos were queued in downloadQueue.db. It then walks
 * GuideForAuActivity onto the shelf, reloads the photo list, and opens a page and then a photo's
 * detail screen.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.runner.ProductRunner;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The au product: EULA, au one sign-in in the WebView, photo-list sync, GuideForAu, shelf reload, pages. */
@ProductRunner.Product("com.symerel.millionmoments_mkau")
public class AuTest extends JobTestBase {
  @Test
  public void firstStartSignsInSyncsPhotoListAndOpensGuide() throws Exception {
    boot(3);
    String screen = device.screen();
    assertTrue(screen, screen.contains("== EulaActivity"));
    screen = run("tap Accept", "wait 1000");
    assertTrue(screen, screen.contains("== GuideForAuActivity"));
    File db = RuntimeEnvironment.getApplication().getDatabasePath("downloadQueue.db");
    // boot(3) gives three pictures, so three distinct originalId values are expected in CacheFile
    // rows for service id "3".
    try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery("SELECT COUNT(DISTINCT originalId) FROM CacheFile WHERE serviceId = ?", new String[] {"3"})) {
      c.moveToFirst();
      assertEquals(3, c.getInt(0));
    }
    // This guide takes five Next taps, two more than the standard first start.
    screen = run("tap Next", "tap Next", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "wait 1000");
    assertTrue(screen, screen.contains("== ShelfActivity") && screen.contains("\"Reload\""));
    // the shelf's automatic backup, with au pictures not downloaded yet (no path)
    assertEquals(1, App.getProductType().getDataDir().list().length);
    screen = run("tap Reload", "wait 1000"); // the photo list is synced again behind a progress dialog
    // No dialog left after the wait means the reload's progress dialog has closed.
    assertTrue(screen, screen.contains("== ShelfActivity") && !screen.contains("-- dialog"));
    screen = run("tap shelf_main_image 100 100", "tap Close", "swipe panelForPictureView left");
    assertTrue(screen, screen.contains("== PageActivity"));
    // Tapping a photo on the page opens DetailActivity.
    screen = run("tap panelForPictureView 180 240");
    assertTrue(screen, screen.contains("== DetailActivity"));
  }
}
