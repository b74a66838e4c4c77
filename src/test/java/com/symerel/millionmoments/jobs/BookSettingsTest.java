/*
 * Drives the app through scripted taps on the settings tab and on a shelf book's settings screen,
 * then checks the outcome in the app's database. Every test starts from a fresh first run through
 * toShelf. The tag tests first call tagged, which brings in one extra picture under tag 0 so they
 * begin from a known relation.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tags from the settings tab, book settings from the shelf. */
public class BookSettingsTest extends ImportJobBase {
  /** After the first run, a new picture imported from the device's folder with tag 0. */
  private void tagged() throws Exception {
    toShelf(1);
    arrive("q01.jpg");
    run("tap grand_menu_import", "tap Folders on this device", "tap folderName", "tap Select all", "tap Import");
    tag(0);
    run("tap OK", "wait 1000", "tap Go to the shelf");
    // tagsOf gives "0" because the new picture sits only in book 0, and the rename test relies on
    // this starting state.
    assertEquals("0", tagsOf("q01.jpg"));
  }

  @Test
  public void tagIsRenamedAndRemovedFromAllPictures() throws Exception {
    tagged();
    String screen = run("tap grand_menu_setting", "tap setting_app_list 150 56");
    assertTrue(screen, screen.contains("== EditTagActivity"));
    // The name is typed before removal is asked for, and the checks below expect the rename to be
    // kept even though the tag is taken off every picture.
    screen = run("type edit_tagname_edit Family", "tap edit_tag_remove");
    assertTrue(screen, screen.contains("-- dialog AlertDialog"));
    screen = run("tap OK", "wait 1000", "back");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    assertEquals("Family", query("SELECT name FROM Book WHERE _id = ?", "0"));
    // tagsOf gives null rather than an empty string because group_concat over no rows yields NULL.
    assertEquals(null, tagsOf("q01.jpg"));
  }

  @Test
  public void picturesOfATagAreRemovedFromTheApp() throws Exception {
    tagged();
    String screen = run("longtap shelf_main_image 100 320", "tap Book settings");
    assertTrue(screen, screen.contains("== SettingBookActivity") && screen.contains("\"Remove the pictures\""));
    screen = run("tap Remove the pictures", "tap OK", "wait 1000");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    // Two pictures existed, one from the first run and q01 from tagged. One is left and none of
    // the paths ends in q01.jpg, so only the tagged picture was removed.
    assertEquals("1", query("SELECT count(*) FROM Picture"));
    assertEquals("0", query("SELECT count(*) FROM Picture WHERE pathName LIKE ?", "%/q01.jpg"));
  }

  @Test
  public void orderOfAllPicturesIsSaved() throws Exception {
    toShelf(1);
    String screen = run("longtap shelf_main_image 100 100", "tap Book settings");
    assertTrue(screen, screen.contains("== SettingBookActivity") && screen.contains("\"Newest first\""));
    screen = run("tap Order", "tap Oldest first");
    assertTrue(screen, screen.contains("#value TextView \"Oldest first\""));
    screen = run("back", "wait 1000");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    // Choosing Oldest first stores 1 in pictureOrder of book -1, the book the shelf shows for
    // every picture.
    assertEquals("1", query("SELECT pictureOrder FROM Book WHERE _id = ?", "-1"));
  }
}
