/*
 * Translates GestureDetector callbacks into direction states on a TouchGestureHandler, writing its
 * package-visible state and scrollCount fields directly. A press resets both, scroll steps settle
 * one of four directions (1 up, 2 down, 3 left, 4 right by finger motion), and taps and long
 * presses are forwarded with that state. Every callback returns false.
 */
package com.symerel.millionmoments.core.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {

  final TouchGestureHandler owner;

  ScrollGestureListener(TouchGestureHandler owner) {
    this.owner = owner;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    // Each new touch clears the previous direction and step count before the owner is told of the
    // press.
    owner.state = 0;
    owner.scrollCount = 0;
    owner.onPress();
    return false;
  }

  @Override
  public boolean onFling(MotionEvent event1, MotionEvent event2,
      float velocityX, float velocityY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent event) {
    // A long press is forwarded only if no scroll has fixed a direction since the press.
    if (owner.state == 0) {
      owner.handleLongPress(event);
    }
  }

  @Override
  public boolean onScroll(MotionEvent event1, MotionEvent event2,
      float distanceX, float distanceY) {
    boolean changed = false;
    if (event1 != null && event2 != null) {
      float deltaX = event1.getX() - event2.getX();
      float deltaY = event1.getY() - event2.getY();
      // If deltaX is zero the division yields infinity and atan gives pi/2, which passes the angle
      // test; if both deltas are zero the result is NaN and fails it.
      double deltaRad = Math.atan(deltaY / deltaX);

      // The direction is only decided while no state is set yet.
      owner.scrollCount++;
      if (owner.state == 0) {
        if (owner.multiAxis) {
          // The first scroll step after the press never decides a direction in this mode; from the
          // second step on, the whole drag since the down event is judged.
          if (owner.scrollCount > 1) {
            if (10.0f < Math.abs(deltaX)) {
              if (0.0f < deltaX) {
                owner.state = 3;
              } else {
                owner.state = 4;
              }
              changed = true;
            }
            // Checked after the horizontal test, so a steep drag overrides it: deltaX 20 and
            // deltaY 30 give atan(1.5), about 0.98, above the threshold, so state becomes 1, not
            // 3.
            if (10.0f < Math.abs(deltaY)
                && 0.8726646259971648 <= Math.abs(deltaRad)) {
              if (0.0f < deltaY) {
                owner.state = 1;
              } else {
                owner.state = 2;
              }
              changed = true;
            }
          }
        } else {
          // Single-axis mode judges each step's own distance and gives horizontal priority through
          // else-if; distanceX is previous minus current x, so a step of 12 to the left sets 3.
          if (10.0f < Math.abs(distanceX)) {
            if (0.0f < distanceX) {
              owner.state = 3;
            } else {
              owner.state = 4;
            }
            changed = true;
          } else if (10.0f < Math.abs(distanceY)) {
            if (0.0f < distanceY) {
              owner.state = 1;
            } else {
              owner.state = 2;
            }
            changed = true;
          }
        }
      }
      // The owner hears every scroll step, with changed true only on the step that fixed the
      // direction.
      owner.onScroll(event1, event2, distanceX, distanceY, owner.state, changed);
    }
    return false;
  }

  @Override
  public void onShowPress(MotionEvent event) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    owner.onTap(event, owner.state);
    return false;
  }
}
