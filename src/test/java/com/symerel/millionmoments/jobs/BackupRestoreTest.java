/*
 * Enclosed runs each nested class as its own test class: Standard under the default product and
 * DocomoGp under com.symerel.millionmoments_pv, both using Base's helpers. The tests drive the UI
 * with scripted commands, then inspect the product's data directory for mmbackup files and main.db
 * through query. A backup is a SQLite file whose name starts with a for automatic or m for manual,
 * followed by a timestamp. writeBackup builds one directly with AppDatabaseHelper, so restore
 * paths can be tested without first backing up through the UI.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabaseHelper;
import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.runner.ProductRunner;
import com.symerel.millionmoments.runner.TestPictures;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Backup, restore, restore link, a backup-restore round trip; the DOCOMO_GP takeover of a backup. */
@RunWith(Enclosed.class)
public class BackupRestoreTest {

  /**
   * Abstract and without tests, so Enclosed does not run it on its own.
   */
  abstract static class Base extends JobTestBase {
    /** First start through the EULA and Guide 1 (which imports the gallery) onto the shelf. */
    String toShelf(int pictures) throws Exception {
      boot(pictures);
      // The waits give the gallery import and the move to the shelf time to finish.
      return run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "wait 1000");
    }

    String toBackupSettings() {
      run("tap grand_menu_setting");
      // The Backup row sits lower in the settings list, so it is scrolled into view before
      // anything taps it.
      return scrollTo("setting_app_list", "Backup");
    }

    static File camera(String name) {
      // Later moves call camera with file names p01.jpg to p03.jpg, expecting boot's gallery
      // pictures in this folder.
      return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
    }

    /** A backup of one picture (p01 of the phone, with a memo, in tag 3) written as {@code packageName}. */
    static void writeBackup(File file, String packageName) {
      file.getParentFile().mkdirs();
      // Opening the file through the app's helper gives it the app's current schema, so the
      // inserts and update below find their tables.
      SQLiteDatabase db = new AppDatabaseHelper(file.getPath()).getWritableDatabase();
      db.execSQL("INSERT INTO Picture(_id, pathName, memo, takePhotoDate) VALUES(?, ?, ?, ?)",
          new Object[] {1, camera("p01.jpg").getPath(), "kept", "2012-03-15 14:25:01"});
      db.execSQL("INSERT INTO RelationBookPicture(bookId, pictureId) VALUES(?, ?)", new Object[] {3, 1});
      // The UPDATE rewrites every Configuration row. The package name records which product wrote
      // the backup, and the DocomoGp tests pass MAIN_PACKAGE.
      db.execSQL("UPDATE Configuration SET packageName = ?", new Object[] {packageName});
      db.close();
    }

    /** One value from the app's main.db. */
    static String query(String sql, String... args) {
      File file = RuntimeEnvironment.getApplication().getDatabasePath("main.db");
      // Opened read-write so the same helper can also run INSERT, UPDATE and DELETE, and closed
      // after every call.
      SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
      try {
        // The check is case-sensitive: a lowercase select would go to execSQL and return null. For
        // a SELECT, stringForQuery returns the first column of the first row.
        if (sql.startsWith("SELECT")) {
          return DatabaseUtils.stringForQuery(db, sql, args);
        }
        db.execSQL(sql, args);
        return null;
      } finally {
        db.close();
      }
    }
  }

  public static class Standard extends Base {
    private static String[] backups(String letter) {
      // Names are filtered by their first letter and sorted, so the fixed-width timestamps put the
      // oldest first.
      String[] names = App.getProductType().getDataDir().list((dir, name) -> name.startsWith(letter));
      Arrays.sort(names);
      return names;
    }

    @Test
    public void autoBackupOnShelfAndManualBackupKeepsFive() throws Exception {
      String screen = toShelf(3);
      assertTrue(screen, screen.contains("== ShelfActivity"));
      // Reaching the shelf alone writes one automatic backup.
      assertEquals("one AUTO file after the shelf got focus", 1, backups("a").length);

      toBackupSettings();
      screen = run("tap Backup");
      assertTrue(screen, screen.contains("== CustomConfirmDialog"));
      screen = run("tap button_ok", "wait 1000");
      assertTrue(screen, screen.contains("Backup finished."));
      run("tap OK");
      File dir = App.getProductType().getDataDir();
      // At this point the only manual file is the one just made.
      File first = new File(dir, backups("m")[0]);
      for (int i = 1; i <= 5; i++) {
        // The copies get stamps ending 000001 to 000005, so six manual files exist before the next
        // backup. Afterwards five remain, and the oldest stamp is the one asserted gone.
        Files.copy(first.toPath(), new File(dir, "m20120101-00000" + i + ".mmbackup").toPath());
      }
      // A second a-file is added. The test expects a single AUTO file again after the manual
      // backup.
      Files.copy(first.toPath(), new File(dir, "a20120101-000000.mmbackup").toPath());
      run("tap Backup", "tap button_ok", "wait 1000", "tap OK");
      String[] manual = backups("m");
      assertEquals(Arrays.toString(manual), 5, manual.length);
      assertFalse("the oldest MANUAL file goes", Arrays.asList(manual).contains("m20120101-000001.mmbackup"));
      assertEquals("still one AUTO file", 1, backups("a").length);
    }

    @Test
    public void firstStartOffersRestoreAndRestoresTheChosenBackup() throws Exception {
      // The files below are written while the EULA is on screen, before the app looks for backups.
      boot(2);
      // While the EULA shows, the SD card gets a former installation's backups (one picture is gone).
      File dir = App.getProductType().getDataDir();
      File backup = new File(dir, "m20120101-000000.mmbackup");
      // Written under this app's own package name, as a backup left by a former install would be.
      writeBackup(backup, RuntimeEnvironment.getApplication().getPackageName());
      SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
      // The second picture points to a path that does not exist, which triggers the left-out
      // message after the restore.
      db.execSQL("INSERT INTO Picture(_id, pathName, memo, takePhotoDate) VALUES(?, ?, ?, ?)",
          new Object[] {2, "/gone/p09.jpg", "lost", "2012-03-15 14:25:01"});
      db.close();
      // The automatic copy carries a stamp one day later, so both lists in RestoreActivity have an
      // entry.
      Files.copy(backup.toPath(), new File(dir, "a20120102-000000.mmbackup").toPath());

      String screen = run("tap Accept");
      assertTrue(screen, screen.contains("A backup was found. Restore it now?"));
      screen = run("tap OK");
      assertTrue(screen, screen.contains("== RestoreActivity") && screen.contains("2012-01-01 00:00:00")
          && screen.contains("2012-01-02 00:00:00"));
      // Choosing the automatic entry unchecks the manual one, so there is one choice across both
      // lists.
      screen = run("tap 2012-01-02 00:00:00");
      assertTrue("one choice over both lists: " + screen, screen.replaceAll("\\s+", " ").contains(
          "RadioButton [unchecked] #backup_date_time TextView \"2012-01-01 00:00:00\" #auto_backup_list_header")
          && screen.contains("RadioButton [checked]"));
      screen = run("tap OK");
      assertTrue(screen, screen.contains("Your current tags and comments are replaced."));
      screen = run("tap OK");
      assertTrue("one picture of two is not on the phone: " + screen,
          screen.contains("Some pictures of the backup could not be found and were left out."));
      screen = run("tap OK");
      // After this restore the first run ends on the shelf, without the guide steps.
      assertTrue("restored, the first run is over: " + screen, screen.contains("== ShelfActivity"));
      // Only the picture found on the phone is kept, with its memo and its tag.
      assertEquals("1", query("SELECT COUNT(*) FROM Picture"));
      assertEquals("kept", query("SELECT memo FROM Picture WHERE _id = ?", "1"));
      assertEquals("1", query("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?", "3"));
    }

    @Test
    public void backupThenRestoreBringsTheDataBack() throws Exception {
      toShelf(3);
      // Tags every picture, three after toShelf(3), into book 2 before the backup.
      query("INSERT INTO RelationBookPicture(bookId, pictureId) SELECT ?, _id FROM Picture", "2");
      toBackupSettings();
      run("tap Backup", "tap button_ok", "wait 1000", "tap OK");
      query("UPDATE Picture SET memo = ?", "changed");
      // Every link is deleted except book -1's, which the upgrade test shows holds every picture.
      query("DELETE FROM RelationBookPicture WHERE bookId <> ?", "-1");
      query("INSERT INTO RelationBookPicture(bookId, pictureId) SELECT ?, _id FROM Picture", "5");

      // Restore chooses the newest backup, the one just made; each OK answers one confirmation.
      String screen = run("tap Restore", "tap OK", "tap OK", "wait 1000");
      assertTrue(screen, screen.contains("Restore finished."));
      screen = run("tap OK");
      assertTrue(screen, screen.contains("== ShelfActivity"));
      assertEquals("3", query("SELECT COUNT(*) FROM Picture"));
      assertEquals("0", query("SELECT COUNT(*) FROM Picture WHERE memo = ?", "changed"));
      assertEquals("0", query("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?", "5"));
      // The restore replaces both the changed memos and the book 5 links with the backed-up state.
      assertEquals("the tags come back", "3", query("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?", "2"));
    }

    @Test
    public void restoreLinkFollowsPicturesToTheirNewFolderFromShelfAndPage() throws Exception {
      toShelf(3);
      File old = new File(Environment.getExternalStorageDirectory(), "Pictures/Old phone");
      old.mkdirs();
      // With p02 moved, its recorded path is gone, so only a link by file name can find it in the
      // new folder.
      Files.move(camera("p02.jpg").toPath(), new File(old, "p02.jpg").toPath());
      toBackupSettings();
      String screen = run("tap Restore tags");
      assertTrue(screen, screen.contains("Restore the tags of your former installation?"));
      screen = run("tap Yes", "wait 1000");
      assertTrue(screen, screen.contains("Tags have been restored."));
      // The picture's row now holds the path in the new folder.
      assertEquals(new File(old, "p02.jpg").getPath(), query("SELECT pathName FROM Picture WHERE pathName LIKE ?", "%p02.jpg"));

      Files.move(camera("p01.jpg").toPath(), new File(old, "p01.jpg").toPath());
      Files.move(camera("p03.jpg").toPath(), new File(old, "p03.jpg").toPath());
      // The page's layout is drawn at random: with every picture moved, the tap meets a missing one.
      new File(old, "Older").mkdirs();
      Files.move(new File(old, "p02.jpg").toPath(), new File(old, "Older/p02.jpg").toPath());
      // The tap at 180, 240 on the page must meet a missing picture, which asks to restore the
      // tags for this book.
      screen = run("tap OK", "tap grand_menu_main", "tap shelf_main_image 100 100", "tap Close",
          "swipe panelForPictureView left", "wait 300", "tap panelForPictureView 180 240");
      assertTrue(screen, screen.contains("Restore the tags of your former installation to this book?"));
      screen = run("tap Yes", "wait 1000");
      assertTrue(screen, screen.contains("Tags have been restored."));
      screen = run("tap Go to the shelf");
      assertTrue(screen, screen.contains("== ShelfActivity"));
      // LIKE with the folder and a trailing /% also matches the Older subfolder, so all three
      // pictures count.
      assertEquals("3", query("SELECT COUNT(*) FROM Picture WHERE pathName LIKE ?", old.getPath() + "/%"));
    }

    @Test
    public void restoreLinkKeepsTwoPicturesOfOneNameFromTwoFolders() throws Exception {
      boot(2);
      File trip = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/p01.jpg");
      trip.getParentFile().mkdirs();
      // A second file named p01.jpg is made in another folder and added to the gallery before the
      // first start imports it.
      TestPictures.write(trip, false, 7);
      device.gallery().addRow(trip, trip.lastModified());
      run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "wait 1000");
      File old = new File(Environment.getExternalStorageDirectory(), "Pictures/Old phone");
      new File(old, "Trip").mkdirs();
      Files.move(camera("p01.jpg").toPath(), new File(old, "p01.jpg").toPath());
      // The two same-named files land in different folders under the new location.
      Files.move(trip.toPath(), new File(old, "Trip/p01.jpg").toPath());
      toBackupSettings();
      String screen = run("tap Restore tags", "tap Yes", "wait 1000");
      assertTrue(screen, screen.contains("Tags have been restored."));
      // Three rows stay, and both p01 rows point under the new folder instead of being merged into
      // one.
      assertEquals("3", query("SELECT COUNT(*) FROM Picture"));
      assertEquals("2", query("SELECT COUNT(*) FROM Picture WHERE pathName LIKE ?", old.getPath() + "/%p01.jpg"));
    }
  }

  /** DOCOMO_GP takes over the standard version's latest auto backup. */
  @ProductRunner.Product("com.symerel.millionmoments_pv")
  public static class DocomoGp extends Base {
    @Test
    public void firstStartRestoresTheStandardVersionsAutoBackup() throws Exception {
      boot(2);
      // The backup is written into the standard product's data directory under the main package
      // name, not into this product's own directory.
      writeBackup(new File(ProductType.SDNA.getDataDir(), "a20120101-000000.mmbackup"), ProductRunner.MAIN_PACKAGE);
      String screen = run("tap Accept");
      assertTrue(screen, screen.contains("A backup was found. Restore it now?"));
      screen = run("tap Yes", "wait 1000");
      assertTrue(screen, screen.contains("Restore finished."));
      screen = run("tap OK");
      // Unlike the standard first-start restore, this one continues to Guide1Activity rather than
      // the shelf.
      assertTrue(screen, screen.contains("== Guide1Activity"));
      assertEquals("kept", query("SELECT memo FROM Picture WHERE _id = ?", "1"));
      assertEquals("1", query("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?", "3"));
      // After the takeover, Configuration names this product's package instead of the main
      // package.
      assertEquals("com.symerel.millionmoments_pv", query("SELECT packageName FROM Configuration"));
    }

    @Test
    public void settingsRestoreFromTheStandardVersion() throws Exception {
      toShelf(2);
      toBackupSettings();
      String screen = run("tap Restore from the standard version");
      // With no standard backup present, the action only reports that there is nothing to restore.
      assertTrue(screen, screen.contains("There is no backup to restore."));
      writeBackup(new File(ProductType.SDNA.getDataDir(), "a20120101-000000.mmbackup"), ProductRunner.MAIN_PACKAGE);
      // OK closes that message, and the second try finds the file just written.
      screen = run("tap OK", "tap Restore from the standard version");
      assertTrue(screen, screen.contains("A backup was found. Restore it now?"));
      screen = run("tap Yes", "wait 1000");
      assertTrue(screen, screen.contains("Restore finished."));
      screen = run("tap OK");
      assertTrue(screen, screen.contains("== ShelfActivity"));
      assertEquals("1", query("SELECT COUNT(*) FROM Picture"));
      assertEquals("kept", query("SELECT memo FROM Picture WHERE _id = ?", "1"));
    }
  }
}
