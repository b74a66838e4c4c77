/*
 * Forwards each touch event to the wrapped GestureDetector and returns the detector's result, so
 * the event counts as consumed only when a gesture handler takes it.
 */
package com.symerel.millionmoments.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
	private final GestureDetector detector;
	final SelectTagView view;

	SwipeTouchListener(SelectTagView view, GestureDetector detector) {
		this.view = view;
		this.detector = detector;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		return handled;
	}
}
