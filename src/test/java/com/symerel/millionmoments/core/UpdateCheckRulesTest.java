/*
 * Starts the StandIns servers and registers an update-info server with a latest version. It then
 * asks UpdateChecker.checkForUpdate about installed versions, to pin that an offer comes back only
 * when the latest version is newer part by part as numbers.
 */
package com.symerel.millionmoments.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.updateinfo.UpdateChecker;
import com.symerel.stubs.StandIns;
import com.symerel.stubs.UpdateInfoServer;
import org.junit.Test;

/** The update check's rule: only a newer version, compared part by part as numbers, makes an update offer. */
public class UpdateCheckRulesTest extends JobTestBase {
  @Test
  public void onlyANumericallyNewerVersionIsOffered() throws Exception {
    StandIns.startAll(null);
    UpdateInfoServer server = UpdateInfoServer.register("1.7.02");
    String app = "com.symerel.millionmoments";
    // "02" and "2" are the same number, so both spellings count as equal to the latest and nothing
    // is offered.
    assertNull(UpdateChecker.checkForUpdate(app, "1.7.02"));
    assertNull(UpdateChecker.checkForUpdate(app, "1.7.2"));
    server.setLatestVersion("1.7");
    // A missing trailing part does not make 1.7 newer than 1.7.0.
    assertNull(UpdateChecker.checkForUpdate(app, "1.7.0"));
    server.setLatestVersion("1.8-beta");
    // A part with a suffix such as "8-beta" does not lead to an offer, even though 8 is above 7.
    assertNull(UpdateChecker.checkForUpdate(app, "1.7.02"));
    server.setLatestVersion("1.10");
    // As numbers, 10 is above 9, so 1.10 is offered, although "1.10" sorts before "1.9.9" as text.
    assertEquals("1.10", UpdateChecker.checkForUpdate(app, "1.9.9").version);
    try {
      // A package the update info does not list makes the call throw rather than return null.
      UpdateChecker.checkForUpdate("com.example.other", "1.0");
      fail("an unknown package is an error");
    } catch (Exception expected) {
      // the package is not in the update info
    }
  }
}
