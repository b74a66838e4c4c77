/*
 * Walks the app through a later start after a picture arrives and checks the newly arrived screen
 * two ways: importing with a chosen tag, which lands on the shelf with the tag stored, and ticking
 * its setting while declining, which stores no tags and skips the screen on the next later start.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** On a later start, pictures that arrived since the last run are offered for import. */
public class NewlyArrivedTest extends ImportJobBase {
  /** The arrival time is kept in whole seconds: a picture counts as new from the next second on. */
  private void laterStart(String picture) throws Exception {
    run("wait 1000");
    arrive(picture);
    // The half-second wait lets the start's check finish before the test reads the screen.
    run("launch", "wait 500");
  }

  @Test
  public void newPicturesAreImportedWithTags() throws Exception {
    toShelf(1);
    laterStart("q01.jpg");
    String screen = device.screen();
    assertTrue(screen, screen.contains("== NewlyArrivedImageActivity"));
    screen = run("tap newly_arrived_import_button");
    assertTrue(screen, screen.contains("-- dialog TagSelectDialog"));
    tag(3);
    screen = run("tap OK");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    assertEquals("3", tagsOf("q01.jpg"));
  }

  @Test
  public void dontShowAgainSkipsTheScreenOnLaterStarts() throws Exception {
    toShelf(1);
    laterStart("q01.jpg");
    String screen = run("tap newly_arrived_setting_checkbox", "tap newly_arrived_not_import_button");
    assertTrue(screen, screen.contains("== ShelfActivity"));
    // Declining imports nothing, so the picture has no tags at all.
    assertEquals(null, tagsOf("q01.jpg"));
    laterStart("q02.jpg");
    screen = device.screen();
    assertTrue(screen, screen.contains("== ShelfActivity") && !screen.contains("NewlyArrived"));
  }
}
