/*
 * A full-width popup that toggles: calling show while it is already showing dismisses it instead.
 * It remembers the last animation style and reapplies it on each show, and run dismisses it, so it
 * can be posted as a Runnable.
 */
package com.symerel.millionmoments.customview;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public final class MenuPopupWindow extends PopupWindow implements Runnable {
	/**
	 * Stays -1 until setAnimationStyle is called.
	 */
	protected int animationStyle = -1;

	public MenuPopupWindow(View contentView) {
		super(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public final void run() {
		super.dismiss();
	}

	@Override
	public final void setAnimationStyle(int style) {
		this.animationStyle = style;
		super.setAnimationStyle(style);
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		if (isShowing()) {
			super.dismiss();
		} else {
			super.setAnimationStyle(animationStyle);
			super.showAtLocation(parent, gravity, x, y);
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}
}
