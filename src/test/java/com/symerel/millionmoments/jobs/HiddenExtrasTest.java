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

/** J31-J33: the hidden extras, started from the About screen by press lengths on the app icon. */
public class HiddenExtrasTest extends JobTestBase {
  private String openAbout(boolean analyse) throws Exception {
    return openAbout(3, analyse);
  }

  private String openAbout(int pictures, boolean analyse) throws Exception {
    boot(pictures);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_setting");
    if (analyse) {
      FaceAnalysisTest.scrollTo(device, "setting_app_list", "Analyse pictures");
      String screen = run("tap Analyse pictures", "tap Start");
      for (int i = 0; i < 100 && screen.contains("== AnalysisPictureActivity"); i++) {
        screen = run("wait 500");
      }
    }
    FaceAnalysisTest.scrollTo(device, "setting_app_list", "About Million Moments");
    return run("tap About Million Moments");
  }

  /** Presses the icon: a dot is a short press (up to 200 ms), a dash a longer one (up to 1 s). */
  private String enter(String code) {
    String screen = "";
    for (char c : code.toCharArray()) {
      screen = run("press about_app_icon " + (c == '.' ? 80 : 450));
    }
    return screen;
  }

  @Test
  public void codesAreComparedWithoutTheirGroupingGapsAndALongPressClears() throws Exception {
    openAbout(false);
    assertEquals("-.-", eeText(enter("-.-")).replace(" ", ""));
    assertEquals("", eeText(run("press about_app_icon 1500")));
    enter("...");
    Thread.sleep(400); // a pause of over 300 ms shows as a space
    String shown = eeText(enter("---"));
    assertTrue(shown, shown.contains(" ") && shown.replace(" ", "").equals("...---"));
    Thread.sleep(400);
    String screen = enter("...");
    assertTrue(screen, screen.contains("== EE3Activity"));
  }

  /** The dots and dashes the About screen shows. */
  private static String eeText(String screen) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("#app_ee_text TextView(?: \"([^\"]*)\")?\n").matcher(screen);
    assertTrue(screen, m.find());
    return m.group(1) == null ? "" : m.group(1);
  }

  private static boolean ended() {
    return scene().equals("EscapeScene") || scene().equals("GameOverScene");
  }

  private static String scene() {
    return GameManager.getInstance().getScene().getClass().getSimpleName();
  }

  @Test
  public void towerGameClimbsFloorsFightsAndEndsInGameOverOrTheEscapeOffer() throws Exception {
    openAbout(false);
    String screen = enter("...---...");
    assertTrue(screen, screen.contains("== EE3Activity"));
    run("tap GameView 240 300"); // skips the opening
    assertEquals("TitleScene", scene());
    run("tap GameView 240 500"); // "climb the tower"
    Set<String> seen = new LinkedHashSet<>();
    for (int i = 0; i < 300 && !(seen.contains("PhaseScene") && ended()); i++) {
      seen.add(scene());
      // the title's "climb"; elsewhere any tap goes on (in a treasure, a pick)
      run(scene().equals("TitleScene") ? "tap GameView 240 500" : "tap GameView 120 580", "wait 300");
    }
    assertTrue(seen.toString(), seen.contains("FloorScene") && ended());
    if (scene().equals("GameOverScene")) {
      run("tap GameView 120 580", "wait 300");
      assertEquals("TitleScene", scene());
    } else {
      int floor = GameManager.getInstance().getFloor();
      for (int i = 0; i < 20 && scene().equals("EscapeScene"); i++) {
        run("tap GameView 120 580", "wait 300"); // "no": climb on
      }
      assertEquals("FloorScene", scene());
      assertEquals(floor + 1, GameManager.getInstance().getFloor());
    }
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
    java.lang.reflect.Field path = device.top().getClass().getDeclaredField("selectedPath");
    path.setAccessible(true);
    assertEquals(last, path.get(device.top()));
  }

  @Test
  public void photoStripWithoutPicturesGoesBackWithNothingSelected() throws Exception {
    openAbout(0, false);
    String screen = enter("-.-.-.");
    assertTrue(screen, screen.contains("== AboutAppActivity"));
    java.lang.reflect.Field path = device.top().getClass().getDeclaredField("selectedPath");
    path.setAccessible(true);
    assertEquals("", path.get(device.top()));
  }

  private String released() {
    return org.robolectric.Shadows.shadowOf(device.top()).getResultIntent().getStringExtra("SelectedPath");
  }

  @Test
  public void smileRankingListsDetectedFacesBestSmileFirst() throws Exception {
    openAbout(true); // the faces come from the settings' picture analysis
    String screen = enter(".-.-.-");
    assertTrue(screen, screen.contains("== EESmileRankingActivity"));
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)位  スマイル (\\d\\.\\d+)").matcher(screen);
    List<String> ranks = new ArrayList<>();
    double previous = Double.MAX_VALUE;
    while (m.find()) {
      ranks.add(m.group(1));
      assertTrue(screen, Double.parseDouble(m.group(2)) <= previous && Double.parseDouble(m.group(2)) > 0);
      previous = Double.parseDouble(m.group(2));
    }
    assertEquals(screen, "[1, 2]", ranks.toString()); // p01 and p03 show a face, p02 none
  }
}
