/*
 * Reaches the About screen, enters press codes on its icon and checks which extra opens: a tower
 * game, a photo strip or a smile ranking. A code is a string of dots and dashes that enter turns
 * into short and long presses. eeText reads back what the screen shows, scene names the game's
 * current scene class, and tapBoard maps board points to view coordinates.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.scene.GameManager;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

/** The hidden extras, started from the About screen by press lengths on the app icon. */
public class HiddenExtrasTest extends JobTestBase {
  /**
   * Defaults to three pictures, which gives the smile ranking its two faces.
   */
  private String openAbout(boolean analyse) throws Exception {
    return openAbout(3, analyse);
  }

  private String openAbout(int pictures, boolean analyse) throws Exception {
    boot(pictures);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_setting");
    // The analysis fills in the face data the smile ranking needs, and the loop waits up to 100
    // polls of 500 ms for it to finish.
    if (analyse) {
      scrollTo("setting_app_list", "Analyse pictures");
      String screen = run("tap Analyse pictures", "tap Start");
      for (int i = 0; i < 100 && screen.contains("== AnalysisPictureActivity"); i++) {
        screen = run("wait 500");
      }
    }
    scrollTo("setting_app_list", "About Million Moments");
    return run("tap About Million Moments");
  }

  /** Presses the icon: a dot is a short press (up to 200 ms), a dash a longer one (up to 1 s). */
  private String enter(String code) {
    String screen = "";
    for (char c : code.toCharArray()) {
      // A dot becomes an 80 ms press and a dash a 450 ms press, each inside its limit. Only the
      // screen after the last press is returned.
      screen = run("press about_app_icon " + (c == '.' ? 80 : 450));
    }
    return screen;
  }

  @Test
  public void codesAreComparedWithoutTheirGroupingGapsAndALongPressClears() throws Exception {
    openAbout(false);
    assertEquals("-.-", eeText(enter("-.-")).replace(" ", ""));
    // A 1500 ms press, far longer than a dash, clears the entry, so the text reads empty.
    assertEquals("", eeText(run("press about_app_icon 1500")));
    enter("...");
    run("wait 400"); // a pause of over 300 ms shows as a space
    String shown = eeText(enter("---"));
    // The pause shows as a space but is ignored when codes are compared, so the next three dots
    // complete "...---...".
    assertTrue(shown, shown.contains(" ") && shown.replace(" ", "").equals("...---"));
    run("wait 400");
    String screen = enter("...");
    assertTrue(screen, screen.contains("== EE3Activity"));
  }

  /** The dots and dashes the About screen shows. */
  private static String eeText(String screen) {
    // The quoted text is optional because an empty TextView shows no quotes, and in that case the
    // method returns "".
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("#app_ee_text TextView(?: \"([^\"]*)\")?\n").matcher(screen);
    assertTrue(screen, m.find());
    return m.group(1) == null ? "" : m.group(1);
  }

  private static String scene() {
    return GameManager.getInstance().getScene().getClass().getSimpleName();
  }

  /** A tap on the game's 480 x 800 board, which the 360 x 640 surface shows at 0.75, 20 px down. */
  private String tapBoard(int x, int y) {
    // The board is scaled by 3/4 and y is shifted 20 down, so (240, 500) becomes (180, 395) and
    // (120, 580) becomes (90, 455).
    return run("tap GameView " + x * 3 / 4 + " " + (20 + y * 3 / 4), "wait 300");
  }

  @Test
  public void towerGameClimbsFloorsFightsThenEscapesBackToTheTitle() throws Exception {
    openAbout(false);
    String screen = enter("...---...");
    assertTrue(screen, screen.contains("== EE3Activity"));
    tapBoard(240, 300); // skips the opening
    assertEquals("TitleScene", scene());
    Set<String> seen = new LinkedHashSet<>();
    // noes counts EscapeScene visits, so the first visit answers no and every later visit answers
    // yes.
    int noes = 0;
    // At most 400 taps are tried. seen keeps each visited scene in first-visit order for the
    // failure message.
    for (int i = 0; i < 400 && !scene().equals("ScoreScene"); i++) {
      seen.add(scene());
      if (scene().equals("TitleScene")) {
        tapBoard(240, 500); // "climb the tower"
      } else if (scene().equals("EscapeScene") && noes++ == 0) {
        int floor = GameManager.getInstance().getFloor();
        tapBoard(120, 580); // "no" (left half): climb on
        assertEquals("FloorScene", scene());
        assertEquals(floor + 1, GameManager.getInstance().getFloor());
      } else if (scene().equals("EscapeScene")) {
        tapBoard(360, 580); // "yes" (right half): the score
      } else {
        tapBoard(120, 580); // elsewhere any tap goes on (in a treasure, a pick; after a game over, the title)
      }
    }
    assertTrue(seen.toString(), seen.contains("FloorScene") && seen.contains("PhaseScene") && scene().equals("ScoreScene"));
    tapBoard(120, 580);
    assertEquals("TitleScene", scene());
    screen = run("back");
    assertTrue(screen, screen.contains("== AboutAppActivity"));
  }

  @Test
  public void photoStripReturnsTheReleasedPictureToTheAboutScreen() throws Exception {
    openAbout(false);
    String screen = enter("-.-.-.");
    assertTrue(screen, screen.contains("== EE2Activity"));
    String first = released(); // the strip opens on its first picture
    run("tap SurfaceView 340 40"); // lift the finger at the strip's right end: its last picture
    String last = released();
    assertTrue(first + " " + last, first.endsWith(".jpg") && last.endsWith(".jpg") && !first.equals(last));
    screen = run("back");
    assertTrue(screen, screen.contains("== AboutAppActivity"));
    // selectedPath is private, so it is read through reflection from the About activity now on
    // top.
    java.lang.reflect.Field path = device.top().getClass().getDeclaredField("selectedPath");
    path.setAccessible(true);
    assertEquals(last, path.get(device.top()));
  }

  @Test
  public void photoStripWithNoPicturesOpensAndTakesATap() throws Exception {
    openAbout(0, false);
    String screen = enter("-.-.-.");
    assertTrue(screen, screen.contains("== EE2Activity"));
    screen = run("tap SurfaceView 340 40", "back");
    assertTrue(screen, screen.contains("== AboutAppActivity"));
  }

  private String released() {
    // The path comes from the result intent the strip activity set, read through its Robolectric
    // shadow.
    return org.robolectric.Shadows.shadowOf(device.top()).getResultIntent().getStringExtra("SelectedPath");
  }

  @Test
  public void smileRankingListsDetectedFacesBestSmileFirst() throws Exception {
    openAbout(true); // the faces come from the settings' picture analysis
    String screen = enter(".-.-.-");
    assertTrue(screen, screen.contains("== EESmileRankingActivity"));
    // Each match captures a rank and a smile score with one digit before the point.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)位  スマイル (\\d\\.\\d+)").matcher(screen);
    List<String> ranks = new ArrayList<>();
    double previous = Double.MAX_VALUE;
    while (m.find()) {
      ranks.add(m.group(1));
      // Scores must be positive and never rise down the list; the first score is compared against
      // Double.MAX_VALUE, which always passes.
      assertTrue(screen, Double.parseDouble(m.group(2)) <= previous && Double.parseDouble(m.group(2)) > 0);
      previous = Double.parseDouble(m.group(2));
    }
    assertEquals(screen, "[1, 2]", ranks.toString()); // p01 and p03 show a face, p02 none
    android.view.ViewGroup grid = device.top().findViewById(com.symerel.millionmoments.R.id.gridView);
    assertTrue("a face a row", grid.getChildAt(1).getTop() >= grid.getChildAt(0).getBottom());
  }
}
