/*
 * Picks the dark shelf theme in the settings list of the product named by the runner annotation,
 * then checks both the saved theme value and the picker's ticked choice on reopening.
 */
package com.symerel.millionmoments.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.runner.JobTestBase;
import com.symerel.millionmoments.runner.ProductRunner;
import org.junit.Test;

/** The theme picker, shown in the settings list of the docomo builds. */
@ProductRunner.Product("com.symerel.millionmoments_pv")
public class ThemeTest extends JobTestBase {
  @Test
  public void pickedShelfThemeIsSaved() throws Exception {
    boot(1);
    run("tap Accept", "tap Next", "tap Next", "tap Next", "wait 1000", "tap Start", "tap grand_menu_setting");
    scrollTo("setting_app_list", "Change theme");
    String screen = run("tap Change theme");
    assertTrue(screen, screen.contains("\"Wooden shelf\" [checked]") && screen.contains("\"Dark shelf\" [unchecked]"));
    run("tap Dark shelf");
    // The theme is read from the database right after the tap, so the stored value, 2 here, is
    // checked apart from what the picker shows.
    int dark = new AppDatabase().findShelf().theme;
    screen = run("tap Change theme");
    assertTrue(screen, screen.contains("\"Dark shelf\" [checked]"));
    assertEquals(2, dark);
  }
}
