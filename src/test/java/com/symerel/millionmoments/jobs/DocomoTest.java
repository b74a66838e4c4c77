/*
 * Runs the docomo build on the test device against stub servers whose behaviour each test sets by
 * static flags before boot. It then checks contract handling and Photo Collection sign-in, import
 * and log-out through screen text, the saved account id and the stored check date.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import com.symerel.common.web.docomo.photocollection.PhotoCollectionClient;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.runner.ProductRunner;
import com.symerel.stubs.ContractServer;
import com.symerel.stubs.PhotoCollectionServer;
import java.util.Date;
import org.junit.After;
import org.junit.Test;

/** The docomo product's contract check and Photo Collection. */
@ProductRunner.Product("com.symerel.millionmoments_mkdc")
public class DocomoTest extends JobTestBase {
  /**
   * The flags are static server state, so resetting them here keeps one test's contract or refused
   * codes from reaching the next test.
   */
  @After
  public void noContract() {
    ContractServer.setContracted(false);
    PhotoCollectionServer.setCodesUsed(false);
  }

  @Test
  public void signInThenListTagsAndATagsPhotos() throws Exception {
    ContractServer.setContracted(true);
    boot(2);
    run("tap Next", "tap Next", "tap Next", "wait 1000", "tap Start");
    String screen = run("tap grand_menu_import", "tap Photo Collection", "wait 1000");
    assertTrue(PhotoCollectionClient.loadSavedAccountId() != null);
    // The stub turns each folder of the picture directory into an event tag, so the pictures
    // folder shows as a tag named pictures.
    assertTrue(screen, screen.contains("FolderListView") && screen.contains("\"pictures\""));
    screen = run("tap pictures", "wait 1000");
    // Splitting with limit -1 keeps trailing empty parts, so length 3 means exactly two ItemLayout
    // rows: "xItemLayoutyItemLayout" splits to x, y and an empty string.
    assertTrue(screen, screen.contains("ImportPanel") && screen.split("ItemLayout", -1).length == 3);
    screen = runUntil("Import finished.", "tap Select all", "tap Import");
    assertTrue(screen, screen.contains("Import finished."));
    // button1 is the id of an Android dialog's positive button.
    screen = run("tap button1", "tap shelf_main_image 100 100");
    assertTrue(screen, screen.contains("== PageActivity"));
  }

  @Test
  public void aRefusedSignInCodeShowsTheRetryDialog() throws Exception {
    ContractServer.setContracted(true);
    // The token endpoint now answers the code with invalid_grant, so sign-in fails and no account
    // id may be saved.
    PhotoCollectionServer.setCodesUsed(true);
    boot(1);
    run("tap Next", "tap Next", "tap Next", "wait 1000", "tap Start");
    String screen = run("tap grand_menu_import", "tap Photo Collection", "wait 1000");
    assertTrue(screen, screen.contains("Logging in failed. Please try again."));
    assertNull(PhotoCollectionClient.loadSavedAccountId());
  }

  @Test
  public void logOutInTheSettingsForgetsTheSignIn() throws Exception {
    ContractServer.setContracted(true);
    boot(1);
    run("tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_import", "tap Photo Collection",
        "wait 1000", "tap grand_menu_setting");
    scrollTo("setting_app_list", "Log out");
    String screen = run("tap Log out");
    assertTrue(screen, screen.contains("Log out of Photo Collection?"));
    screen = run("tap button1");
    assertTrue(screen, screen.contains("You have logged out of Photo Collection."));
    assertNull(PhotoCollectionClient.loadSavedAccountId());
  }

  @Test
  public void startWithoutContractEndsTheApp() throws Exception {
    // No contract is set, so the start check must fail, show the expired session screen and store
    // no check date.
    boot(2);
    String screen = device.screen();
    assertTrue(screen, screen.contains("== ContentSelectionLoginActivity") && screen.contains("session has expired"));
    screen = run("tap OK");
    assertTrue(screen, screen.contains("(no activity: the app has ended)"));
    assertNull(AppPreferences.getContentSelectionCheck());
  }

  @Test
  public void contractIsCheckedAtStartAndOnShareIn() throws Exception {
    ContractServer.setContracted(true);
    boot(2);
    String screen = device.screen();
    assertFalse(screen, screen.contains("ContentSelectionLoginActivity"));
    long checked = AppPreferences.getContentSelectionCheck().getTime();
    assertTrue(new Date(checked).toString(), Math.abs(new Date().getTime() - checked) < DateUtils.HOUR_IN_MILLIS);
    Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(temp.getRoot(), "pictures").listFiles()[0]));
    device.send(share);
    run("wait 1000");
    assertFalse(device.screen(), device.screen().contains("ContentSelectionLoginActivity"));
    // A day later, without a contract, sharing in ends at the check.
    ContractServer.setContracted(false);
    // With the contract now off, backdating the stored check by one day is what the next share-in
    // must detect: it checks again and shows the expired session screen.
    AppPreferences.setContentSelectionCheck(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS));
    device.send(new Intent(share));
    screen = run("wait 1000");
    assertTrue(screen, screen.contains("== ContentSelectionLoginActivity") && screen.contains("session has expired"));
    screen = run("tap OK");
    // After OK, neither the share target nor the login screen may remain open.
    assertFalse(screen, screen.contains("SendActivity") || screen.contains("ContentSelectionLoginActivity"));
  }
}
