/*
 * Checks the shelf's three tabs, the long press that opens a book's settings, the camera button,
 * the empty all-pictures album that sends the user to the import tab, and the rate prompt that
 * shows on returning to the shelf once album visits pass ten.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertTrue;

import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.runner.JobTestBase;
import org.junit.Test;

/** The shelf and its tabs, the review prompt. The all-pictures album is the first tile (top left). */
public class ShelfTest extends JobTestBase {
  /**
   * Boots with the given number of pictures, then taps through the terms, the guide and the start
   * button to reach the shelf.
   */
  private String toShelf(int pictures) throws Exception {
    boot(pictures);
    return run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start");
  }

  @Test
  public void shelfTabsAndLongPressOpensBookSettings() throws Exception {
    String screen = toShelf(2);
    assertTrue(screen, screen.contains("#shelf_main_image BookShelfView") && screen.contains("#grand_menu_main GrandMenuView [checked]"));
    screen = run("tap grand_menu_import");
    assertTrue(screen, screen.contains("Folders on this device"));
    screen = run("tap grand_menu_setting");
    assertTrue(screen, screen.contains("#setting_app_list AppSettingListView"));
    screen = run("tap grand_menu_main", "longtap shelf_main_image 100 100");
    assertTrue(screen, screen.contains("\"Book settings\""));
    screen = run("tap Book settings");
    assertTrue(screen, screen.contains("== SettingBookActivity"));
    // The capture intent leaves the app and is printed, and the app then shows its camera preview
    // screen.
    screen = run("back", "tap Camera");
    assertTrue(screen, screen.contains("* intent for another app: android.media.action.IMAGE_CAPTURE")
        && screen.contains("== CameraPreviewActivity"));
  }

  @Test
  public void emptyAllPicturesAlbumLeadsToTheImportTab() throws Exception {
    toShelf(0);
    String screen = run("tap shelf_main_image 100 100");
    assertTrue(screen, screen.contains("-- dialog"));
    // With no pictures the tile opens a dialog whose positive button switches to the import tab.
    screen = run("tap button1");
    assertTrue(screen, screen.contains("#grand_menu_import GrandMenuView [checked]") && screen.contains("Folders on this device"));
  }

  @Test
  public void reviewPromptAfterMoreThanTenAlbumVisits() throws Exception {
    toShelf(2);
    // Opening the album, tapping Close and swiping left turns to a page, which counts as one
    // visit.
    String screen = run("tap shelf_main_image 100 100", "tap Close", "swipe panelForPictureView left");
    assertTrue(screen, screen.contains("== PageActivity"));
    assertTrue("visits " + AppPreferences.getVisitBookCount(), AppPreferences.getVisitBookCount() == 1);
    AppPreferences.putInteger("KEY_CALC_VISIT_BOOK", 11); // ten more visits
    // The count now stands above ten, so going back to the shelf shows the rate prompt and sets
    // its flag.
    screen = run("back");
    assertTrue(screen, screen.contains("== ShelfActivity") && screen.contains("Please rate it in the store."));
    assertTrue(AppPreferences.isShowEvaluation());
    screen = run("tap Rate now");
    assertTrue(screen, screen.contains("* intent for another app: android.intent.action.VIEW"));
    run("tap grand_menu_setting");
    scrollTo("setting_app_list", "Tell a friend");
    screen = run("tap Tell a friend");
    assertTrue(screen, screen.contains("* intent for another app"));
  }
}
