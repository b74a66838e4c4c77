package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.facebook.FacebookRequestFactory;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.runner.JobTestBase;
import java.io.File;
import org.junit.Test;

/** J25: Facebook sign-in in the WebView (token stored encrypted, then /me), albums, photos, import. */
public class FacebookTest extends JobTestBase {
  private static final String PREFS = "{A7662730-2605-464A-A190-8FCCEC1AAAD3}";

  @Test
  public void signInThenImportAnAlbumsPhotos() throws Exception {
    boot(2);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "tap Start", "tap grand_menu_import");
    String screen = run("tap Facebook");
    String token = FacebookRequestFactory.loadStoredToken();
    assertTrue(token, token != null && token.startsWith("fb"));
    assertNotEquals(token, new Preferences(PREFS).getString("{2925B677-C395-4CC6-8D34-8E21091CB46C}", null));
    assertTrue(new Preferences(PREFS).getString("{F6496600-B9F5-47F1-81D0-32286D234CC3}", null) != null); // /me
    assertTrue(screen, screen.contains("FolderListView") && screen.contains("\"pictures\"") && screen.contains("2 pictures"));
    screen = run("tap pictures");
    assertTrue(screen, screen.contains("ImportPanel"));
    screen = run("tap Select all", "tap Import", "tap OK");
    assertTrue(screen, screen.contains("Import finished."));
    assertEquals(2, new File(AppPreferences.pictureDir, "Facebook").listFiles().length);
  }
}
