/*
 * Checks the settings tab: its two check boxes and the preferences behind them, the links that
 * leave the app, the licence and terms screens, removing every picture from the database, the
 * About screen's hidden debug switch, and the daily update check that offers the market page. Each
 * test boots with pictures, accepts the terms, pages through the guide and starts before acting.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.runner.JobTestBase;
import java.io.File;
import java.util.Date;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings list, remove all photos, the About screen, the update check. */
public class SettingsTest extends JobTestBase {
  /**
   * Taps past the terms, the three guide pages and the start button, opens the settings tab, and
   * returns the screen after scrolling the settings list to its Remove all pictures row.
   */
  private String toSettings(int pictures) throws Exception {
    boot(pictures);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_setting");
    return scrollTo("setting_app_list", "Remove all pictures");
  }

  /**
   * Counts Picture rows straight from main.db, opened read-only; the cursor and the database both
   * close when the count returns.
   */
  private static int pictureRows() {
    File db = RuntimeEnvironment.getApplication().getDatabasePath("main.db");
    try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery("SELECT COUNT(*) FROM Picture", null)) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }

  @Test
  public void settingsListTogglesAndOpensPagesAndLinks() throws Exception {
    String screen = toSettings(1);
    // Both boxes start checked; tapping their rows by label clears them, and the preferences
    // follow at once.
    assertTrue(screen, screen.contains("#newpicture_checkBox CheckBox [checked]") && screen.contains("#checkBox CheckBox [checked]"));
    screen = run("tap Check for new pictures", "tap Sound effects");
    assertTrue(screen, screen.contains("#newpicture_checkBox CheckBox [unchecked]") && screen.contains("#checkBox CheckBox [unchecked]"));
    assertFalse(AppPreferences.isNewlyArrivedPictures());
    assertTrue(AppPreferences.isSeMuted());
    screen = run("tap Blog");
    assertTrue(screen, screen.contains("* intent for another app: android.intent.action.VIEW http"));
    screen = run("tap Help and FAQ");
    // The help link also carries the app version as uappver.
    assertTrue(screen, screen.contains("* intent for another app: android.intent.action.VIEW http") && screen.contains("uappver=1.7.02"));
    for (String link : new String[] {"Send feedback", "Special site"}) {
      screen = run("tap " + link);
      assertTrue(screen, screen.contains("* intent for another app: android.intent.action."));
    }
    screen = run("tap Licences");
    // The expected text ends in a quote because the screen prints a WebView's page as its address,
    // a space and then its text in quotes.
    assertTrue(screen, screen.contains("== LicenseInformationActivity") && screen.contains("WebView file:///android_asset/license_mm.html \""));
    screen = run("back", "tap Terms of use");
    // Opened from settings, the terms screen shows no Accept button.
    assertTrue(screen, screen.contains("== EulaActivity") && !screen.contains("\"Accept\""));
    screen = run("back");
    assertTrue(screen, screen.contains("== ShelfActivity"));
  }

  @Test
  public void removeAllPicturesEmptiesTheDatabase() throws Exception {
    String screen = toSettings(2);
    assertEquals(2, pictureRows());
    // button1 is the dialog's positive button, which confirms the removal.
    screen = run("tap Remove all pictures", "tap button1");
    assertEquals(screen, 0, pictureRows());
    screen = run("tap OK", "tap grand_menu_main", "wait 1000", "tap shelf_main_image 100 100"); // the album counts none
    assertTrue(screen, screen.contains("No pictures have been imported yet"));
  }

  @Test
  public void aboutShowsVersionAndFourQuickTapsTurnOnDebugMode() throws Exception {
    String screen = toSettings(1);
    screen = run("tap About Million Moments");
    assertTrue(screen, screen.contains("== AboutAppActivity") && screen.contains("\"Version 1.7.02\""));
    // A tap and a 600 ms press on the icon change the hidden text but leave debug mode off; only
    // four taps on the title turn it on and show a toast.
    screen = run("tap about_app_icon", "press about_app_icon 600");
    assertTrue(screen, screen.matches("(?s).*#app_ee_text TextView \"\\. ?-\".*"));
    assertFalse(AppPreferences.isDebugMode());
    screen = run("tap about_app_title_text", "tap about_app_title_text", "tap about_app_title_text", "tap about_app_title_text");
    assertTrue(screen, screen.contains("-- toast \"Test mode\""));
    assertTrue(AppPreferences.isDebugMode());
  }

  @Test
  public void dailyUpdateCheckOffersTheMarket() throws Exception {
    // Set before booting so the first start's check sees a newer version, and cleared in finally
    // so no other test sees it.
    System.setProperty("runner.latest", "9.9.9");
    try {
      boot(1);
      String screen = run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "wait 1000");
      assertTrue(screen, screen.contains("Version 9.9.9 is available."));
      screen = run("tap Download");
      assertTrue(screen, screen.contains("* intent for another app: android.intent.action.VIEW market://"));
      Date next = AppPreferences.getNextUpdateCheckDate();
      // The next check must lie more than 23 hours ahead, 82,800,000 ms, which leaves a margin
      // below a full day for the test's own run time.
      assertTrue("next check " + next, next.getTime() - System.currentTimeMillis() > 23 * 3600 * 1000L);
    } finally {
      System.clearProperty("runner.latest");
    }
  }
}
