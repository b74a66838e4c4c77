/*
 * Drives sign-in, album import and page upload against Facebook. It checks the loaded token,
 * entries in the PREFS preferences group and the files written. It then reads the upload back
 * through the Graph API before the app's exit clears the sign-in.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.facebook.FacebookRequestFactory;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.runner.JobTestBase;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Facebook sign-in in the WebView (token stored encrypted, then /me), albums, photos, import, upload, sign-out. */
public class FacebookTest extends JobTestBase {
  /**
   * Name of the preferences group; the keys read from it are used as they stand.
   */
  private static final String PREFS = "{A7662730-2605-464A-A190-8FCCEC1AAAD3}";

  @Test
  public void signInThenImportAnAlbumsPhotos() throws Exception {
    boot(2);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_import");
    String screen = run("tap Facebook", "wait 1000");
    String token = FacebookRequestFactory.loadStoredToken();
    assertTrue(token, token != null && token.startsWith("fb"));
    // The raw stored value must differ from the loaded token, which holds only if loading
    // transforms what is stored.
    assertNotEquals(token, new Preferences(PREFS).getString("{2925B677-C395-4CC6-8D34-8E21091CB46C}", null));
    assertTrue(new Preferences(PREFS).getString("{F6496600-B9F5-47F1-81D0-32286D234CC3}", null) != null); // /me
    assertTrue(screen, screen.contains("FolderListView") && screen.contains("\"pictures\"") && screen.contains("2 pictures"));
    screen = run("tap pictures", "wait 1000");
    assertTrue(screen, screen.contains("ImportPanel"));
    screen = runUntil("Import finished.", "tap Select all", "tap Import", "tap OK");
    assertTrue(screen, screen.contains("Import finished."));
    // Both imported pictures are written as files into the Facebook folder under pictureDir.
    assertEquals(2, new File(AppPreferences.pictureDir, "Facebook").listFiles().length);
    screen = run("tap Go to the shelf", "tap shelf_main_image 100 100");
    assertTrue(screen, screen.contains("== PageActivity"));
  }

  @Test
  public void uploadAPageWithACommentThenSignOutOnExit() throws Exception {
    boot(2);
    String screen = run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap shelf_main_image 100 100",
        "tap Close", "swipe panelForPictureView left", "swipe panelForPictureView up", "wait 300", "tap panelForPictureView 290 607",
        "tap Facebook", "wait 1000");
    assertTrue(screen, screen.contains("== FacebookUploadDialogActivity") && screen.contains("posted to Facebook"));
    // The token is read now, while signed in, because the exit at the end of the test clears it.
    String token = FacebookRequestFactory.loadStoredToken();
    screen = run("type pageUploadComment Our beach day", "tap OK", "wait 1000", "back", "tap grand_menu_import", "tap Facebook", "wait 1000");
    // (?s) lets . match across line breaks, so the pattern finds the Uploads row followed by its
    // count anywhere in the multi-line dump.
    assertTrue(screen, screen.matches("(?s).*\"Uploads\"\\s+#pictureCount TextView \"1 pictures\".*"));
    // the comment went with the picture: the Graph API gives it back as the photo's name
    JSONArray albums = graph("me/albums", token).getJSONArray("data");
    String uploads = null;
    // The loop keeps the id of the last album named Uploads; any other album leaves the value
    // unchanged.
    for (int i = 0; i < albums.length(); i++) {
      uploads = "Uploads".equals(albums.getJSONObject(i).getString("name")) ? albums.getJSONObject(i).getString("id") : uploads;
    }
    // Only the first photo listed in the album is checked, so the new upload is expected to come
    // first.
    assertEquals("Our beach day", graph(uploads + "/photos", token).getJSONArray("data").getJSONObject(0).getString("name"));
    run("back", "back", "back"); // leaving the shelf ends the app and its sessions
    assertNull(FacebookRequestFactory.loadStoredToken());
  }

  /**
   * Builds a GET URL with the token URL-encoded as the access_token parameter. It reads the whole
   * body as UTF-8 and parses it as one JSON object, and any IO or JSON error propagates to the
   * test.
   */
  private static JSONObject graph(String path, String token) throws Exception {
    URL url = new URL("https://graph.facebook.com/" + path + "?access_token=" + URLEncoder.encode(token, "UTF-8"));
    try (InputStream in = url.openStream()) {
      return new JSONObject(IOUtils.toString(in, StandardCharsets.UTF_8));
    }
  }
}
