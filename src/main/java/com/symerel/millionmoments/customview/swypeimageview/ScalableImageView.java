/*
 * Draws one bitmap through a ScalableImageViewCalc and feeds touch events to a gesture detector
 * and a scale detector, whose listeners read and write the package-private flags kept here.
 * loadImage must run before touches, rotation or refitting take effect, since it is the only place
 * that sets the ready flag. release recycles the calculator and drops the detectors; after that,
 * every method that checks imageCalc does nothing.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Swype image view object
 * 
 */

public final class ScalableImageView extends View {
	private final GestureDetector.SimpleOnGestureListener tapListener = new ImageGestureListener(this);

	private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ImageScaleListener(this);

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private SwypeItemCallback calcListener;
	/**
	 * horizontalPaging and scrollCanPage are refreshed from the caller on each onTouch; the
	 * listeners write scrollBlocked, pagingAtEdge, scaling and doubleTapPending.
	 */
	boolean horizontalPaging;
	boolean scrollCanPage;
	boolean scrollBlocked;
	boolean pagingAtEdge;
	boolean scaling;
	ScalableImageViewCalc imageCalc;
	SwipeImageSource callback;
	boolean doubleTapPending;
	private int zoomLevel;
	private boolean ready;

	public ScalableImageView(final Context context,
			float maxScaleRatio, float zoomScaleRatio, int zoomLevel) {
		super(context);
		this.horizontalPaging = false;
		this.scrollCanPage = false;
		this.scrollBlocked = false;
		this.pagingAtEdge = false;
		this.scaling = false;
		this.doubleTapPending = false;
		this.ready = false;
		this.zoomLevel = zoomLevel;
		this.gestureDetector = new GestureDetector(super.getContext(), tapListener);
		this.scaleDetector = new ScaleGestureDetector(super.getContext(), scaleListener);
		// The int passed as zoomLevel becomes the calculator's pageIndex, which is the value
		// reported to the listener when an animation finishes.
		this.imageCalc = new ScalableImageViewCalc(
				super.getContext(), this, maxScaleRatio, zoomScaleRatio,
				this.zoomLevel);
	}

	public final void release() {
		if (imageCalc != null) {
			imageCalc.recycle();
			imageCalc = null;
		}
		callback = null;
		gestureDetector = null;
		scaleDetector = null;
		calcListener = null;
	}

	public final void setBitmap(final Bitmap bitmap, final int rotation) {
		if (imageCalc != null) {
			imageCalc.setBitmap(bitmap, rotation);
			invalidate();
		}
	}

	public final void setCalcListener(SwypeItemCallback listener) {
		this.calcListener = listener;
		imageCalc.setListener(calcListener);
	}

	public final boolean onTouch(final MotionEvent event,
			final SwipeImageSource callback,
			final boolean horizontalPaging,
			final boolean scrollCanPage) {
		final boolean consumed;
		if (imageCalc == null) {
			consumed = false;
		} else {
			if (!ready) {
				consumed = false;
			} else {
				this.callback = callback;
				this.horizontalPaging = horizontalPaging;
				this.scrollCanPage = scrollCanPage;

				final int numberPointers = event.getPointerCount();
				switch (numberPointers) {
				case 1:
					if (gestureDetector != null) {
						gestureDetector.onTouchEvent(event);
					}
					// Lifting the finger animates any vertical overscroll left by scrollVertical
					// back inside the bounds.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						imageCalc.snapToVerticalBounds();
					}
					break;
				case 2:
					if (scaleDetector != null) {
						try {
							// An IllegalArgumentException from the scale detector is printed and
							// ignored, so the touch is still answered.
							scaleDetector.onTouchEvent(event);
						} catch (IllegalArgumentException iae) {
							iae.printStackTrace();
						}
					}
					break;
				default:
					// With three or more pointers the event is rewritten as ACTION_UP and sent to
					// both detectors, ending any gesture they are tracking.
					event.setAction(MotionEvent.ACTION_UP);
					if (gestureDetector != null) {
						gestureDetector.onTouchEvent(event);
					}
					if (scaleDetector != null) {
						scaleDetector.onTouchEvent(event);
					}
					break;
				}
				
				// In paging mode the event is consumed only while the image can still scroll.
				// Otherwise it is consumed unless a pan ran into an edge, so false hands the event
				// to the pager.
				if (this.horizontalPaging) {
					consumed = pagingAtEdge;
				} else {
					consumed = !scrollBlocked;
				}
			}
		}
		return consumed;
	}

	public final void rotate90() {
		if (imageCalc != null && ready) {
			imageCalc.rotate90();
		}
	}

	/**
	 * A null bitmap still marks the view ready, so touches are handled on an empty view.
	 */
	public final void loadImage(final Bitmap bitmap, final int rotation) {
		if (imageCalc != null) {
			if (bitmap != null) {
				imageCalc.setBitmap(bitmap, rotation);
				invalidate();
			}
			ready = true;
		}
	}

	/**
	 * Recomputes the fit scale from the current view and bitmap sizes, whereas refitImage only
	 * restores the scale and offset already stored.
	 */
	public final void resetZoom() {
		if (imageCalc != null) {
			imageCalc.stopFling();
			imageCalc.updateFitScale();
		}
	}

	public final void refitImage() {
		if (imageCalc != null && ready) {
			imageCalc.stopFling();
			imageCalc.resetScale();
			invalidate();
		}
	}

	public final void snapBack() {
		if (imageCalc != null) {
			imageCalc.animateReset();
		}
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		if (imageCalc != null) {
			imageCalc.draw(canvas);
		}
	}
}
