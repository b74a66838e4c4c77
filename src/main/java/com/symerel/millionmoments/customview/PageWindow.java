/*
 * Keeps page renderers for a PageFlipView in a recency cache and prepares the pages around the
 * current one. goToPage clamps the requested page into the page range and writes it back to
 * host.pageIndex. It then fetches the current page and its immediate neighbours, giving the
 * previous one a camera transform of 270 degrees. For the AU product it first passes the
 * originalIds of pictures without a local path to ServiceRegistry service 3. It then starts
 * thumbnail loads for every prepared page, and full-image loads for all of them on docomo products
 * or only for the current page otherwise. pageAt and hasPrevious read the same host index.
 */
package com.symerel.millionmoments.customview;

import com.symerel.common.CachedImage;
import com.symerel.common.RecentCache;
import com.symerel.common.extensions.IntRange;
import com.symerel.common.extensions.IntRanges;
import com.symerel.common.lang.collect.ListViews;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.Picture;

import java.util.ArrayList;

final class PageWindow {
    /**
     * Filled through PageEntryFactory, which builds a renderer for a page number and recycles its
     * images on release.
     */
    RecentCache<Integer, PageRenderer> cache;
    int width;
    int height;
    /**
     * Copied from the view once at construction.
     */
    int pageCount;
    final PageFlipView host;

    PageWindow(PageFlipView view, int width, int height) {
        host = view;
        cache = new RecentCache<Integer, PageRenderer>(new PageEntryFactory(this));
        this.width = width;
        this.height = height;
        pageCount = view.pageCount;
        goToPage(view.pageIndex);
    }

    final void goToPage(int pageNo) {
        // CachedImage.cancelAll runs before any of the loads below are started.
        CachedImage.cancelAll();
        host.pageIndex = IntRanges.clamp(pageNo, IntRange.spanningZero(this.pageCount - 1));
        if (this.host.pageIndex < 0) {
            new StringBuilder("Invalid page range: pageNo=").append(pageNo).append(", pageCount=").append(this.pageCount)
                    .append(", mCurrentPageNo").append(this.host.pageIndex);
            this.host.pageIndex = IntRanges.clamp(pageNo, IntRange.spanningZero(this.pageCount - 1));
        }
        ArrayList<PageRenderer> renderers = new ArrayList<PageRenderer>();
        PageRenderer current = this.cache.get(Integer.valueOf(this.host.pageIndex));
        // The current page is drawn flat, so any transform left from earlier use as a neighbour is
        // cleared.
        current.matrix = null;
        renderers.add(current);
        // The loop runs once, for i = 1, so at most three renderers are prepared: current first,
        // then previous and next when they are inside the range.
        for (int i = 1; i <= 1; i++) {
            int previous = this.host.pageIndex - i;
            if (IntRange.spanningZero(this.pageCount - 1).contains(previous)) {
                PageRenderer previousRenderer = this.cache.get(Integer.valueOf(previous));
                // Cached renderers are reused across calls, so each one's matrix is reassigned on
                // every visit.
                previousRenderer.matrix = this.host.cameraTransform(270.0F);
                renderers.add(previousRenderer);
            }
            int next = this.host.pageIndex + i;
            if (IntRange.spanningZero(this.pageCount - 1).contains(next)) {
                PageRenderer nextRenderer = this.cache.get(Integer.valueOf(next));
                nextRenderer.matrix = null;
                renderers.add(nextRenderer);
            }
        }
        // Only pictures with no absolute path but an originalId are collected, and prioritize is
        // called before any thumbnail load below is started.
        if (App.getProductType() == ProductType.AU) {
            MediaServiceBase service = ServiceRegistry.getService(3);
            ArrayList<String> originalIds = new ArrayList<String>();
            for (PageRenderer renderer : renderers) {
                for (int index = 0; index < renderer.page.listPictureId.length; index++) {
                    Picture picture = renderer.page.getPicture(index);
                    if (picture.getAbsolutePath() == null && picture.originalId != null) {
                        originalIds.add(picture.originalId);
                    }
                }
            }
            service.prioritize(3, ListViews.fromList(originalIds));
        }
        for (PageRenderer renderer : renderers) {
            renderer.loadThumbnails();
        }
        // docomo products load full images for every prepared page and return early; all others
        // load full images only for the current page.
        if (App.getProductType().isDocomo()) {
            for (PageRenderer renderer : renderers) {
                renderer.loadFullImages();
            }
            return;
        }
        current.loadFullImages();
    }

    /**
     * True for any page after the first.
     */
    final boolean hasPrevious() {
        return host.pageIndex > 0;
    }

    /**
     * Returns the renderer offset pages away from the current one through the cache, or null when
     * that page is outside the range.
     */
    final PageRenderer pageAt(int offset) {
        int pageNo = this.host.pageIndex + offset;
        if (IntRange.spanningZero(this.pageCount - 1).contains(pageNo)) {
            return this.cache.get(Integer.valueOf(pageNo));
        }
        return null;
    }
}
