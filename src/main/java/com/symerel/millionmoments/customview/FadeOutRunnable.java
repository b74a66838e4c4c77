/*
 * Fades the side menu's scroll bar out over 800 ms, reposting itself on the menu's parent view
 * until fadeEnd passes or a drag resumes.
 */
package com.symerel.millionmoments.customview;

final class FadeOutRunnable implements Runnable {
	private final long fadeEnd;
	final SideMenuView menu;

	FadeOutRunnable(SideMenuView menu, long fadeEnd) {
		this.menu = menu;
		this.fadeEnd = fadeEnd;
	}

	@Override
	public final void run() {
		long now = System.currentTimeMillis();
		// Remaining time maps linearly onto 0..255: with 400 ms left, 255 * 400 / 800 gives 127,
		// and once fadeEnd has passed the max keeps it at 0.
		int alpha = Math.max(0, (int) (255.0F * (fadeEnd - now) / 800.0F));
		new StringBuilder("alpha=").append(alpha);
		menu.scrollBar.setOpacity(alpha);
		menu.listener.onInvalidate();
		// A pass at alpha 0 still redraws before the reposting stops; dragging is set by
		// SideMenuView when the header is touched again.
		if (now < fadeEnd && !menu.dragging) {
			menu.parentView.post(this);
		}
	}
}
