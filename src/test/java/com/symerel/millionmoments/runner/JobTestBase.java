/*
 * Base for tests that drive the app through Device commands. boot writes numbered pictures into a
 * temporary folder, starts the StandIns servers on them and boots the device; the helpers then run
 * commands and return the screen text. The two @After methods undo state that outlives one test:
 * the running servers and the app's content directory.
 */
package com.symerel.millionmoments.runner;

import java.io.File;
import java.io.IOException;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A job's test: the app on the runner's phone, started as a user starts it, on a few pictures. */
@RunWith(ProductRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = {DeviceMediaScanner.class, DeviceActivityDialogs.class, DeviceFiles.class, RealViewAnimator.class, DeviceSurface.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTestBase {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  protected Device device;

  /** Starts the stand-ins and the app with {@code pictures} pictures (odd ones show a face). */
  protected Device boot(int pictures) throws IOException {
    File folder = temp.newFolder("pictures");
    TestPictures.create(folder, pictures);
    StandIns.start(folder);
    device = Device.boot(folder);
    device.command("wait 500"); // the splash's check
    return device;
  }

  /** Runs the commands one after another and returns the last screen. */
  protected String run(String... commands) {
    String screen = device.screen();
    for (String command : commands) {
      screen = device.command(command);
    }
    return screen;
  }

  /** Swipes the list up until a row with that text shows, as a user scrolls to it; the screen after. */
  protected String scrollTo(String list, String text) {
    String screen = device.screen();
    // Gives up after ten swipes and returns the last screen without failing, so the caller must
    // check it. The text is matched inside double quotes, so a longer text that merely contains it
    // does not count.
    for (int i = 0; i < 10 && !screen.contains("\"" + text + "\""); i++) {
      screen = run("swipe " + list + " up");
    }
    return screen;
  }

  /** Runs the commands, then looks again (a moment each) until the screen shows {@code text}, as a user waits on the app's work. */
  protected String runUntil(String text, String... commands) {
    String screen = run(commands);
    // At most forty further screen commands after the given ones. If the text never shows, the
    // last screen is returned and nothing fails here.
    for (int i = 0; i < 40 && !screen.contains(text); i++) {
      screen = device.command("screen");
    }
    return screen;
  }

  @After
  public void stopStandIns() {
    StandIns.stop();
  }

  /** The app's content folder (backups) is fixed at its first use, so it outlives a test: emptied after each. */
  @After
  public void clearContentDir() throws IOException {
    org.apache.commons.io.FileUtils.deleteDirectory(
        com.symerel.millionmoments.core.ProductType.SDNA.getDataDir().getParentFile());
  }
}
