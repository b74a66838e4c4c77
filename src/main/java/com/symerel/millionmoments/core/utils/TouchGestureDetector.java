/*
 * Wraps GestureDetector so that the end of a touch reports the direction settled by
 * ScrollGestureListener to the owner and then clears it.
 */
package com.symerel.millionmoments.core.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchGestureDetector extends GestureDetector {

  final TouchGestureHandler owner;

  TouchGestureDetector(TouchGestureHandler owner, Context context,
      GestureDetector.OnGestureListener listener) {
    super(context, listener);
    this.owner = owner;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Masking drops the pointer index bits; the state is cleared before super handles the event,
    // so onSingleTapUp then sees 0.
    if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
      if (0 != owner.state) {
        owner.onDirectionChanged(owner.state);
        owner.state = 0;
      }
    }
    return super.onTouchEvent(ev);
  }
}
