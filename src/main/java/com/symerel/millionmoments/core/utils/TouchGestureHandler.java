package com.symerel.millionmoments.core.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base class for touch handling; subclasses override the empty hooks. State 0 means no direction
 * is set yet; ScrollGestureListener sets 1 to 4 for a drag direction.
 */
public class TouchGestureHandler {
	// touch state.
  protected int state = 0;
  // the number of onScroll() callbacks.
  int scrollCount = 0;
  // true to judge the direction from the whole drag instead of each scroll step.
  boolean multiAxis;

  private Context context;
  private GestureDetector.OnGestureListener gestureListener = new ScrollGestureListener(this);
  private GestureDetector detector = null;

  public TouchGestureHandler(Context context, boolean multiAxis) {
    this.context = context;
    this.multiAxis = multiAxis;
  }

  public void onPress() {
	}

  public void onTap(MotionEvent e, int state) {
	}

  public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY, int state, boolean changed) {
	}

  public boolean isDirectionAllowed(int direction) {
		return true;
	}

  public boolean shouldHandleTouch(MotionEvent event) {
		return true;
	}

	/**
	 * should not be overridden.
	 */
  public final GestureDetector getDetector() {
    // Created lazily, so the detector is built on first use.
    if (detector == null) {
      createDetector();
    }
    return detector;
  }

  public void onDirectionChanged(int direction) {
	}

  public void handleLongPress(MotionEvent event) {
	}

	/**
	 * Creates a new detector.
	 */
  public final void createDetector() {
    // Replaces any earlier detector; the gesture listener and this handler's state stay shared.
    detector = new TouchGestureDetector(this, context, gestureListener);
  }
}
