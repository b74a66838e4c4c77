/*
 * Base for the loaders that fill one CachedImage slot of a PageRenderer. Subclasses set index, and
 * fetchFile defaults to no download.
 */
package com.symerel.millionmoments.customview;

import com.symerel.common.ImageTask;

import java.io.File;
import java.util.concurrent.Future;

abstract class PictureLoader extends ImageTask {
	final PageRenderer renderer;

	int index;

	PictureLoader(PageRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public Future<File> fetchFile() {
		return null;
	}

	/**
	 * Cancelling redraws the slot from whatever its CachedImage holds.
	 */
	@Override
	public final void cancel() {
		renderer.drawPicture(index, null);
		renderer.view.drawFrame();
	}
}
