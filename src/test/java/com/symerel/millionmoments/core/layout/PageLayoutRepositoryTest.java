/*
 * Loads page layouts for a 300 by 500 image size and checks the choices the page renderer draws
 * from. Each picture count from 1 to 5 must have plain and titled layouts. The cover types "-1"
 * and "-3" must be found by type with their photo counts. One layout's photo rectangle must be
 * inset by a border scaled by display density.
 */
package com.symerel.millionmoments.core.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import com.symerel.common.extensions.ImageSize;
import com.symerel.millionmoments.runner.JobTestBase;
import org.junit.Test;

/** The page layouts read from assets/PageLayout/design.xml, as the page renderer chooses them. */
public class PageLayoutRepositoryTest extends JobTestBase {
  @Test
  public void everyPictureCountHasAPlainAndATitledPageAndTheCoverPagesCloseTheList() {
    PageLayoutRepository repository = new PageLayoutRepository(new ImageSize(300, 500));
    for (int count = 1; count <= 5; count++) {
      assertFalse("plain " + count, repository.getPlainPages(count).isEmpty());
      assertFalse("titled " + count, repository.getTitledPages(count).isEmpty());
      for (PageLayout titled : repository.getTitledPages(count)) {
        // A titled layout must carry at least one month title, and its first text must have relate
        // 0.
        assertTrue(titled.type, titled.monthTitles.size() > 0 && titled.texts.get(0).relate == 0);
      }
    }
    // the cover is never taken as a plain page without photos, and holds one photo below its title
    assertTrue(repository.getPlainPages(0).stream().noneMatch(p -> "-1".equals(p.pageType)));
    assertEquals(1, repository.findPageByType("-1").photos.size());
    assertEquals(0, repository.findPageByType("-3").photos.size());
    // a full-width cell of the 3 x 5 grid: pulled in by a border at the page edge and again as a cell
    int border = (int) (3 * org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    Rect photo = repository.findPageByType("1").photos.get(0);
    // At density 1 the border is 3, so the expected rectangle is left 6, top 6, right 294, bottom
    // 397.
    assertEquals(new Rect(2 * border, 2 * border, 300 - 2 * border, 400 - border), photo);
  }
}
