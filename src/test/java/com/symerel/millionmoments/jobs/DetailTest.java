/*
 * Opens a picture from a shelf book into the detail screen and checks each toolbar action against
 * the page counter, the screen dump and the database. Queries go through GuideTest.query, which
 * returns one value or null.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.runner.JobTestBase;
import org.junit.Test;

/** The photo detail screen. */
public class DetailTest extends JobTestBase {
  /**
   * Reads the page counter label of the topmost activity, in the form "current/total" such as
   * "2/4".
   */
  private String counter() {
    return String.valueOf(((TextView) device.top().findViewById(R.id.page_counter)).getText());
  }

  @Test
  public void detailSwipesSetsCoverShowsSettingsSharesAndRemoves() throws Exception {
    boot(3);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap shelf_main_image 100 100", "tap Close",
        "swipe panelForPictureView left");
    String screen = run("tap panelForPictureView 180 240");
    // the cover's picture counts as the book's first
    assertTrue(screen, screen.contains("== DetailActivity") && counter().equals("2/4"));
    run("swipe swype_image_view left");
    assertEquals("3/4", counter());
    run("tap rotate_btn");
    // Exactly one picture is taller than wide after the rotation, so only the shown picture's
    // stored size changed.
    assertEquals("1", GuideTest.query("SELECT COUNT(*) FROM Picture WHERE width < height"));
    screen = run("tap cover_photo_btn");
    assertTrue(screen, screen.contains("-- toast \"Set as the book cover.\""));
    screen = run("tap setting_picture_btn");
    assertTrue(screen, screen.contains("== SettingPictureActivity") && screen.contains("\"Date taken\""));
    screen = run("tap Comment", "type edit_text Beach day", "tap OK");
    assertTrue(screen, screen.contains("#value TextView \"Beach day\""));
    run("back", "wait 500"); // saves; the picture loads again
    assertEquals("1", GuideTest.query("SELECT COUNT(*) FROM Picture WHERE memo = ?", "Beach day"));
    screen = run("tap detail_share_btn");
    assertTrue(screen, screen.contains("\"Share this picture\""));
    screen = run("tap Other apps");
    assertTrue(screen, screen.contains("\"Share with\""));
    run("back");
    screen = run("tap remove_btn");
    assertTrue(screen, screen.contains("Remove this picture"));
    screen = run("tap OK");
    // With three pictures the counter read "x/4", so after one removal it must end in "/3". The
    // all-pictures book -1 keeps two relations.
    assertTrue(screen, screen.contains("== DetailActivity") && counter().endsWith("/3"));
    assertEquals("2", GuideTest.query("SELECT COUNT(*) FROM RelationBookPicture WHERE bookId = ?", "-1"));
  }

  @Test
  public void removingABooksLastPhotoGoesBackToTheShelf() throws Exception {
    // With a single picture, removing it leaves the book empty, so the app returns to the shelf
    // instead of the detail screen.
    boot(1);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap shelf_main_image 100 100", "tap Close",
        "swipe panelForPictureView left", "tap panelForPictureView 180 240");
    String screen = run("tap remove_btn", "tap OK");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    assertEquals("0", GuideTest.query("SELECT COUNT(*) FROM Picture"));
  }
}
