package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertTrue;

import com.symerel.millionmoments.runner.Host;
import com.symerel.millionmoments.runner.JobTestBase;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** J26: Yahoo! Box under a Japanese locale: sign-in, Box membership, the 写真 folders, import. */
@Config(qualifiers = "ja-rJP-" + Host.SCREEN)
public class YahooBoxTest extends JobTestBase {
  @Test
  public void signInThenImportFromPhotoFolder() throws Exception {
    boot(2);
    String screen = run("tap Accept", "tap Next", "tap Next", "tap Next", "tap Start", "tap grand_menu_import");
    assertTrue(screen, screen.contains("\"Yahoo! Box\""));
    screen = run("tap Yahoo! Box");
    assertTrue(screen, screen.contains("FolderListView") && screen.contains("\"写真\""));
    screen = run("tap 写真");
    assertTrue(screen, screen.contains("ImportPanel"));
    screen = run("tap Select all", "tap Import", "tap OK");
    assertTrue(screen, screen.contains("Import finished."));
  }
}
