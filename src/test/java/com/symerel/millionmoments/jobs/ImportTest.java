/*
 * Adds a picture after the first run and imports it through a device folder or by sharing it into
 * the app. It picks tags in the dialog and checks the stored tag relations.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Import from a folder on the device, pictures shared into the app. */
public class ImportTest extends ImportJobBase {
  @Test
  public void folderPicturesGoIntoTheChosenTags() throws Exception {
    toShelf(2);
    arrive("q01.jpg");
    String screen = run("tap grand_menu_import", "tap Folders on this device");
    // The two booted pictures plus the arrived one make the three the folder shows.
    assertTrue(screen, screen.contains("#pictureCount TextView \"3 pictures\""));
    screen = run("tap folderName", "tap Select all", "tap Import");
    assertTrue(screen, screen.contains("-- dialog TagSelectDialog"));
    tag(0);
    tag(2);
    screen = run("tap OK", "wait 1000");
    assertTrue(screen, screen.contains("\"Import finished.\""));
    screen = run("tap Go to the shelf");
    assertTrue(screen, screen.contains("#grand_menu_main GrandMenuView [checked]"));
    // Rows 0 and 2 were checked, so the picture belongs to books 0 and 2 only.
    assertEquals("0,2", tagsOf("q01.jpg"));
    assertEquals("3", query("SELECT count(*) FROM Picture"));
  }

  @Test
  public void sharedPictureIsImportedWithAtMostEightTags() throws Exception {
    toShelf(1);
    arrive("q02.jpg");
    String screen = run("share q02.jpg", "tap import_button");
    assertTrue(screen, screen.contains("== SendPictureActivity") && screen.contains("-- dialog TagSelectDialog"));
    for (int row = 0; row < 8; row++) {
      tag(row);
    }
    // The ninth row, index 8, must be refused with a toast, while the eight checked rows become
    // tags 0 to 7.
    screen = tag(8);
    assertTrue(screen, screen.contains("-- toast \"This picture already has the maximum number of tags.\""));
    screen = run("tap OK", "wait 1000");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    assertEquals("0,1,2,3,4,5,6,7", tagsOf("q02.jpg"));
  }
}
