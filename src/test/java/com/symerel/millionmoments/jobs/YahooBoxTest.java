/*
 * Runs the Yahoo! Box flows under a Japanese locale. One test opens the service from the import
 * tab and imports the pictures of its 写真 folder. The other uploads one page and shares the page's
 * public link through the phone's mail app.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertTrue;

import com.symerel.millionmoments.runner.Host;
import com.symerel.millionmoments.runner.JobTestBase;
import java.io.File;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Yahoo! Box under a Japanese locale: sign-in, Box membership, the 写真 folders, import, upload with a public link. */
@Config(qualifiers = "ja-rJP-" + Host.SCREEN)
public class YahooBoxTest extends JobTestBase {
  @Test
  public void signInThenImportFromPhotoFolder() throws Exception {
    boot(2);
    // The import tab offers Yahoo! Box as a source.
    String screen = run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_import");
    assertTrue(screen, screen.contains("\"Yahoo! Box\""));
    screen = run("tap Yahoo! Box", "wait 1000");
    assertTrue(screen, screen.contains("FolderListView") && screen.contains("\"写真\""));
    screen = run("tap 写真", "wait 1000");
    assertTrue(screen, screen.contains("ImportPanel"));
    // The import runs in the background, so the test waits for its finishing message.
    screen = runUntil("Import finished.", "tap Select all", "tap Import", "tap OK");
    assertTrue(screen, screen.contains("Import finished."));
    // button1 closes the finished dialog; the all-pictures tile then opens to a page.
    screen = run("tap button1", "tap shelf_main_image 100 100");
    assertTrue(screen, screen.contains("== PageActivity"));
  }

  @Test
  public void uploadAPageThenShareItsPublicLink() throws Exception {
    boot(2); // the phone's mail app takes the link
    // After turning to a page, the swipe up and the tap at a fixed point bring up its share list.
    String screen = run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap shelf_main_image 100 100",
        "tap Close", "swipe panelForPictureView left", "swipe panelForPictureView up", "wait 300", "tap panelForPictureView 290 607");
    assertTrue(screen, screen.contains("\"Share this page\"") && screen.contains("\"Yahoo! Box\""));
    screen = runUntil("\"Upload finished\"", "tap Yahoo! Box");
    assertTrue(screen, screen.contains("\"Upload finished\""));
    // the Box's 写真 folder is the pictures folder; the upload goes to 写真/<app name>
    String[] uploaded = new File(temp.getRoot(), "pictures/Million Moments").list();
    // Exactly one file lands there, named page_ followed by digits and .jpg.
    assertTrue(uploaded != null && uploaded.length == 1 && uploaded[0].matches("page_\\d+\\.jpg"));
    screen = run("tap Share link");
    assertTrue(screen, screen.contains("\"Share the link with\"") && screen.contains("\"Mail\""));
    screen = run("tap Mail");
    // The shared text must hold an https link with a /v1/public/ path.
    assertTrue(screen, screen.matches("(?s).*\\* intent for another app: android.intent.action.SEND text/plain URL: \n"
        + "https://\\S+/v1/public/\\S+.*"));
  }
}
