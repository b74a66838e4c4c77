/*
 * start runs all the StandIns servers for the picture folder, then sets the update server's latest
 * version from runner.latest or a default; stop ends them.
 */
package com.symerel.millionmoments.runner;

import com.symerel.stubs.UpdateInfoServer;
import java.io.File;
import java.io.IOException;

/** Starts and stops the stand-in servers of stubs/ that the run points the app's hosts at (stubs/hosts). */
final class StandIns {
  private StandIns() {
  }

  static void start(File pictures) throws IOException {
    com.symerel.stubs.StandIns.startAll(pictures);
    UpdateInfoServer.register(System.getProperty("runner.latest", "1.7.02"));
  }

  static void stop() {
    com.symerel.stubs.StandIns.stopAll();
  }
}
