/*
 * Drives the album through scripted device commands. openAlbum boots with a number of gallery
 * pictures, passes the EULA and guide, and opens the first book from the shelf, returning the
 * screen dump. The tests then check the first-use guide, page flips and their sound, and the
 * swipe-up menu's share, settings and import actions. They also cover tagging a photo from the tag
 * strip and saving a focus set by long press and drag. Results are read from main.db through
 * GuideTest.query and from the SoundManager's "se" bank.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.sound.SoundBank;
import com.symerel.millionmoments.core.sound.SoundManager;
import com.symerel.millionmoments.runner.JobTestBase;
import java.io.File;
import org.junit.Test;

/** Album pages, tagging on a page, focus repositioning, saving a page as an image. */
public class AlbumPageTest extends JobTestBase {
  private String openAlbum(int pictures) throws Exception {
    boot(pictures);
    // These are the same first-start steps the other job tests use to reach the shelf.
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start");
    return run("tap shelf_main_image 100 100");
  }

  /** Whether the page screen's sound bank played the clip of this raw resource. */
  private static boolean played(int raw) throws ReflectiveOperationException {
    // The private banks map is read by reflection, so renaming that field or its "se" key breaks
    // this helper.
    java.lang.reflect.Field banks = SoundManager.class.getDeclaredField("banks");
    banks.setAccessible(true);
    SoundBank bank = ((java.util.Map<String, SoundBank>) banks.get(SoundManager.getInstance())).get("se");
    // The Robolectric shadow of the bank's pool records which raw resource ids were played.
    return shadowOf(bank.getPool()).wasResourcePlayed(raw);
  }

  @Test
  public void pagesOpenWithTheGuideFlipAndTheMenuSharesThePageAsAnImage() throws Exception {
    String screen = openAlbum(3);
    assertTrue(screen, screen.contains("== PageActivity") && screen.contains("#panelForFirstOpGuide"));
    screen = run("tap Close");
    // Closing the guide must both remove its panel and store the closed flag in AppPreferences.
    assertTrue(screen, !screen.contains("#panelForFirstOpGuide") && AppPreferences.isClosedFirstOpGuide());
    run("swipe panelForPictureView left");
    assertTrue("flip sound", played(R.raw.se_12870890_11));
    // Swiping up opens the menu, and the wait lets it settle before the tap. Taps on the row at y
    // 607 pick an action by x: 290 shares, 216 opens settings and 142 opens the shelf's import
    // menu, as the later assertions show.
    screen = run("swipe panelForPictureView up", "wait 300", "tap panelForPictureView 290 607");
    assertTrue(screen, screen.contains("\"Share this page\""));
    // Sharing writes exactly one page image named page_ followed by digits, and it must not be
    // empty.
    String[] saved = AppPreferences.pictureDir.list();
    assertTrue(saved != null && saved.length == 1 && saved[0].matches("page_\\d+\\.jpg"));
    assertTrue(new File(AppPreferences.pictureDir, saved[0]).length() > 0);
    screen = run("tap Other apps");
    assertTrue(screen, screen.contains("\"Share with\""));
    screen = run("back", "swipe panelForPictureView up", "wait 300", "tap panelForPictureView 216 607");
    assertTrue(screen, screen.contains("== SettingBookActivity"));
    screen = run("back", "swipe panelForPictureView up", "wait 300", "tap panelForPictureView 142 607");
    assertTrue(screen, screen.contains("== ShelfActivity") && screen.contains("#grand_menu_import GrandMenuView [checked]"));
  }

  @Test
  public void tagStripTagsATappedPhoto() throws Exception {
    openAlbum(3);
    String screen = run("tap Close", "swipe panelForPictureView left", "swipe panelForPictureView down");
    // Swiping down on a page enters tagging, which the toast confirms.
    assertTrue(screen, screen.contains("-- toast \"Tagging"));
    // the first tag (book 0) is picked; every first page of a month has a photo at (180, 240)
    run("tap panelForPictureView 30 50", "tap panelForPictureView 180 332");
    assertEquals("1", GuideTest.query("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?", "0"));
    assertTrue("tag sound", played(R.raw.se_16120379_11));
    // Tapping the same photo again with the same tag removes the link it added.
    run("tap panelForPictureView 180 332");
    assertEquals("0", GuideTest.query("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?", "0"));
    // the strip shows five tags at a time: dragged from its point, it brings later ones in reach
    run("swipe panelForPictureView 300 50 left", "wait 300", "tap panelForPictureView 330 50", "tap panelForPictureView 180 332");
    assertEquals("12", GuideTest.query("SELECT group_concat(bookId) FROM RelationBookPicture WHERE bookId >= ?", "0"));
  }

  @Test
  public void longPressDragAndTapOutsideSavesThePhotoFocus() throws Exception {
    openAlbum(1);
    // A long press on the photo starts focus editing, which a toast confirms.
    String screen = run("tap Close", "swipe panelForPictureView left", "longtap panelForPictureView 180 240");
    assertTrue(screen, screen.contains("-- toast"));
    run("swipe panelForPictureView left", "tap panelForPictureView 180 630");
    // The swipe moves the focus, and a tap away from the photo stores it, so viewUserFocusX
    // becomes positive.
    assertEquals("1", GuideTest.query("SELECT COUNT(*) FROM Picture WHERE viewUserFocusX > ?", "0"));
  }
}
