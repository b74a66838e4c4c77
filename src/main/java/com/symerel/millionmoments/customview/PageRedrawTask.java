package com.symerel.millionmoments.customview;

final class PageRedrawTask implements Runnable {

	/**
	 * offscreen render and redraw surface of currently visible page.
	 */
	final PageFlipView view;

	PageRedrawTask(PageFlipView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// The page is rendered offscreen first, so that the frame drawn next shows the new
		// content.
		view.pageSet.pageAt(0).render();
		view.drawFrame();
	}
}
