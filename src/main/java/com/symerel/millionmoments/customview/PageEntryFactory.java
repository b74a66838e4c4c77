/*
 * Creates and frees the entries of PageWindow's RecentCache. Each Integer page key becomes a
 * PageRenderer sized to the window's current width and height, and releasing one recycles all its
 * loader images and its buffer.
 */
package com.symerel.millionmoments.customview;

import com.symerel.common.CachedImage;
import com.symerel.common.ResourceFactory;

final class PageEntryFactory implements ResourceFactory {
	final PageWindow window;

	PageEntryFactory(PageWindow window) {
		this.window = window;
	}

	@Override
	public final Object create(Object key) {
		// Width and height are read at creation time, so renderers already cached keep the size
		// they were built with.
		PageRenderer renderer = new PageRenderer(window.host, window.width, window.height,
				(Integer) key);
		return renderer;
	}

	@Override
	public final boolean release(Object value) {
		PageRenderer renderer = (PageRenderer) value;
		for (CachedImage image : renderer.loaders) {
			image.recycle();
		}
		renderer.buffer.recycle();
		// Release always reports success.
		return true;
	}
}
