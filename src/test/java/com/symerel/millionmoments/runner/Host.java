/*
 * Runs as one JUnit test under ProductRunner. It reads the runner.* properties, starts the
 * StandIns servers and boots the Device, then prints the first screen. After that it echoes each
 * line of standard input after "> " and prints the screen the command gives back. It stops at end
 * of input or at a line that trims to quit, then stops the servers.
 */
package com.symerel.millionmoments.runner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The session the runner starts: boots the device and answers typed commands from standard input. */
@RunWith(ProductRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = {DeviceMediaScanner.class, DeviceActivityDialogs.class, DeviceFiles.class, RealViewAnimator.class, DeviceSurface.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
  /** The phone's screen: portrait, 360 x 640 dp at mdpi. */
  public static final String SCREEN = "w360dp-h640dp-port-mdpi";

  @Test
  public void session() throws Exception {
    String pictures = System.getProperty("runner.pictures");
    String locale = System.getProperty("runner.locale", "");
    if (!locale.isEmpty()) {
      // A locale qualifier such as ja-rJP is added to the screen qualifiers with a leading +,
      // before the device boots, so the app starts in that locale.
      RuntimeEnvironment.setQualifiers("+" + locale);
    }
    StandIns.start(pictures == null ? null : new File(pictures));
    Device device = Device.boot(pictures == null ? null : new File(pictures));
    System.out.print(device.screen());
    System.out.flush();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
      System.out.println("> " + line);
      System.out.print(device.command(line));
      System.out.flush();
    }
    StandIns.stop();
  }
}
