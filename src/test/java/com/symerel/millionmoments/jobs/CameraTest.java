/*
 * Takes a photo through an external capture intent and fills in a tag and a comment on the preview
 * screen. It then checks in the database that one picture with that comment was saved into exactly
 * one tag.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A photo taken through the camera app, previewed, tagged and saved into the book. */
public class CameraTest extends ImportJobBase {
  @Test
  public void photoIsSavedWithTagAndComment() throws Exception {
    toShelf(1);
    String screen = run("tap Camera");
    assertTrue(screen, screen.contains("* intent for another app: android.media.action.IMAGE_CAPTURE")
        && screen.contains("== CameraPreviewActivity") && !screen.contains("\"OK\" [disabled]"));
    run("tap select_tag_view 105 50", "type input_comment_edit At the beach", "tap OK", "wait 2000");
    assertEquals("1", query("SELECT count(*) FROM Picture WHERE memo = ?", "At the beach"));
    // A group_concat result of "1" means the picture has a single non-negative book relation, to
    // book 1, which is the one picked by the tap on select_tag_view.
    assertEquals("1", query("SELECT group_concat(r.bookId) FROM RelationBookPicture r JOIN Picture p"
        + " ON p._id = r.pictureId WHERE p.memo = ? AND r.bookId >= ?", "At the beach", "0"));
    assertTrue(device.screen(), device.screen().contains("== ShelfActivity"));
  }
}
