/*
 * Pulses a drawable tinted with a fixed green. Each apply call moves its alpha by 6, fading down
 * to 0 and then back up to 255, and reset removes the tint and restores full opacity.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

final class PulseHighlighter implements HighlightEffect {
	// Phases
	static final int decreasing = 0;
	static final int increasing = 1;
	final GrandMenuView view;
	int phase;
	int alpha;

	PulseHighlighter(GrandMenuView view) {
		this.view = view;
		phase = decreasing;
		alpha = 255;
	}

	/**
	 * The phase flips only when alpha hits an end exactly, and the clamping guarantees that it
	 * does. Starting from 255 it takes 43 calls to reach 0, since 255 - 42 * 6 = 3 and the next
	 * step clamps to 0.
	 */
	@Override
	public final void apply(Drawable drawable) {
		if (alpha == 255) {
			phase = decreasing;
		}
		if (alpha == 0) {
			phase = increasing;
		}
		switch (phase) {
		case decreasing:
			alpha -= 6;
			if (alpha < 0) {
				alpha = 0;
			}
			break;
		case increasing:
			alpha += 6;
			if (alpha > 255) {
				alpha = 255;
			}
			break;
		}
		drawable.setFilterBitmap(true);
		drawable.setColorFilter(Color.parseColor("#ACDB00"), PorterDuff.Mode.SRC_IN);
		drawable.setAlpha(alpha);
	}

	@Override
	public final void reset(Drawable drawable) {
		drawable.setAlpha(255);
		drawable.clearColorFilter();
	}
}
