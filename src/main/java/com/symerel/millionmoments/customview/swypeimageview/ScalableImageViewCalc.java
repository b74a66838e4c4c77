/*
 * Holds the scale, offset and rotation of one bitmap inside a view and draws the bitmap with them.
 * The clamp helpers keep the offset between view size minus scaled size and 0, or center the
 * bitmap when it is smaller than the view. Pinch, scroll, fling and double-tap calls change these
 * values directly or start an AnimationRunnable or FlingRunnable, which writes them back frame by
 * frame; the animating and flinging flags keep these from overlapping. The fit scale comes from
 * the view size at the time it is computed, so a later size change needs updateFitScale.
 */
package com.symerel.millionmoments.customview.swypeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

/**
 * Swype image view calculation instance
 * 
 */
public final class ScalableImageViewCalc {
	/** Swype image view animation types */
	public enum AnimationType {ZOOM, FIT_SCALE, FIT_Y, ROTATE, REMOVE};

	/**
	 * Degrees the canvas is turned around the view center when drawing; only the rotate animation
	 * sets it away from 0.
	 */
	int rotation;
	int pageIndex;
	float scale;
	private float fitScale;
	private float maxScaleRatio;
	private float zoomScaleRatio;
	/**
	 * Top-left corner of the scaled bitmap in view pixels. centerOffset holds the centered
	 * position at fitScale, which resetScale and a double-tap zoom-out return to.
	 */
	private Point offset = new Point();
	private Point centerOffset = new Point();
	/**
	 * Frame counter from 0 to 20, advanced by AnimationRunnable. While animating is true, new
	 * animations, scaleBy, fling and doubleTapZoom are refused.
	 */
	int animationStep = 0;
	boolean animating = false;

	boolean flinging = false;

	private Bitmap bitmap;
	Scroller scroller;
	AnimationType animationType;
	View view;
	SwypeItemCallback listener;
	public ScalableImageViewCalc(final Context context,	View view, float maxScaleRatio, float zoomLevel, int pageIndex) {
		this.view = view;
		this.maxScaleRatio = maxScaleRatio;
		this.zoomScaleRatio = zoomLevel;
		this.pageIndex = pageIndex;
		this.scroller = new Scroller(context);
	}
	public final void setBitmap(final Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		this.rotateBitmap(rotation, false);
		this.updateFitScale();
	}
	
	/**
	 * Offset that centers the bitmap at the given scale: view width 1080 and bitmap width 2000 at
	 * scale 0.54 give (1080 - 1080) / 2 = 0. The result is negative when the scaled bitmap is
	 * larger than the view.
	 */
	final Point computeCenteredOffset(final float scale) {
		final Point point;
		if (bitmap != null && view != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int centerX = (view.getWidth() - (int) (bitmapWidth * scale)) / 2;
			int centerY = (view.getHeight() - (int) (bitmapHeight * scale)) / 2;
			point = new Point(centerX, centerY);
		} else {
			point = new Point(0, 0);
		}
		return point;
	}
	
	/**
	 * At rest the scale stays between fitScale and fitScale * maxScaleRatio, and during a pinch it
	 * may go 30 percent past either end. For example, fitScale 0.5 and ratio 10 give a pinch range
	 * of 0.35 to 6.5 and a resting range of 0.5 to 5.0.
	 */
	private float getScaleLimit(final boolean beyondBounds) {
		return fitScale * (beyondBounds ? 0.7f : 1.0f);
	}

	private float getZoomLimit(final boolean beyondBounds) {
		return fitScale * maxScaleRatio * (beyondBounds ? 1.3f : 1.0f);
	}
	

	private int clampScrollX(final int xOffset) {
		return clampScrollXAt(xOffset, scale);
	}
	
	/**
	 * When the scaled width is smaller than the view, the offset is fixed at half the gap: view
	 * 1080 and scaled 800 give 140. Otherwise it is held in [view width minus scaled width, 0],
	 * which is [-920, 0] for scaled width 2000.
	 */
	private int clampScrollXAt(final int xOffset, final float scale) {
		final int clampedXOffset;
		if (getMaxOffsetX(scale) < 0) {
			clampedXOffset = -getMaxOffsetX(scale) / 2;
		} else if (xOffset > 0) {
			clampedXOffset = 0;
		} else if (xOffset < getMinOffsetX(scale)) {
			clampedXOffset = getMinOffsetX(scale);
		} else {
			clampedXOffset = xOffset;
		}
		return clampedXOffset;
	}
	
	private int clampScrollY(final int yOffset) {
		return clampScrollYAt(yOffset, scale);
	}
	
	private int clampScrollYAt(final int yOffset, final float scale) {
		final int clampedYOffset;
		if (getMaxOffsetY(scale) < 0) {
			clampedYOffset = -getMaxOffsetY(scale) / 2;
		} else if (yOffset > 0) {
			clampedYOffset = 0;
		} else if (yOffset < getMinOffsetY(scale)) {
			clampedYOffset = getMinOffsetY(scale);
		} else {
			clampedYOffset = yOffset;
		}
		return clampedYOffset;
	}

	private void rotateBitmap(final int rotationDegrees, final boolean animate) {
		if (rotationDegrees != 0) {
			Matrix bitmapMatrix = new Matrix(); 
			bitmapMatrix.postRotate(rotationDegrees);
			
			// See if the bitmap can be rotated with a retry on
			// OutOfMemoryError
			boolean rotatedBitmap = false; 
			// Each OutOfMemoryError adds a 0.7 scale to the matrix before the next try, so the
			// retries make copies at 0.7, 0.49 and so on of the size. After five failures the
			// bitmap stays unrotated.
			final int MAX_RETRY = 5;
			for (int i=0; i < MAX_RETRY && !rotatedBitmap; i++) { 
				try { 
					bitmap = Bitmap.createBitmap(bitmap,	0, 0, bitmap.getWidth(), bitmap.getHeight(), bitmapMatrix, false); 
					rotatedBitmap = true; 
				} catch (OutOfMemoryError ex) { 
					bitmapMatrix.postScale(0.7f, 0.7f); 
				} 
			} 
			
			if (animate) {
				final float fitScale = computeFitScale();
				final Point endingOffset = computeCenteredOffset(fitScale);
				
				// The rotation passed is the negative of the turn, so the first frame draws the
				// new bitmap turned back to the old orientation, and the runnable eases it to 0.
				startAnimation(AnimationType.ROTATE, fitScale, endingOffset, true, -rotationDegrees);
			}
		}
	}

	private int getMinOffsetX(final float scale) {
		final int minOffsetX;
		if (view == null) {
			minOffsetX = 0;
		} else {
			minOffsetX = view.getWidth() - getScaledWidth(scale);
		}
		return minOffsetX;
	}
	
	private int getMinOffsetY(final float scale) {
		final int minOffsetY;
		if (view == null) {
			minOffsetY = 0;
		} else {
			minOffsetY = view.getHeight() - getScaledHeight(scale);
		}
		return minOffsetY;
	}
	
	private int getMaxOffsetX(final float scale) {
		final int maxOffsetX;
		if (view == null) {
			maxOffsetX = 0;
		} else {
			maxOffsetX = getScaledWidth(scale) - view.getWidth();
		}
		return maxOffsetX;
	}
	
	private int getMaxOffsetY(final float scale) {
		final int maxOffsetY;
		if (view == null) {
			maxOffsetY = 0;
		} else {
			maxOffsetY = getScaledHeight(scale) - view.getHeight();
		}
		return maxOffsetY;
	}
	
	/**
	 * True only when offset.x lies between 0 and the horizontal gap, which requires the scaled
	 * bitmap to be no wider than the view, and offset.y passes the same test vertically.
	 * Horizontal scrolls and flings are refused while it holds, and vertical scrolls use the Y
	 * test alone.
	 */
	private boolean isAtXEdge() {
		return isBeyondLeftEdge(offset.x, scale) && isAtYEdge();
	}
	
	private int getMaxScrollX() {
		return getMaxOffsetX(scale);
	}
	
	private int getScaledHeight(final float scale) {
		final int scaledHeight;
		if (!hasBitmap()) {
			scaledHeight = 0;
		} else {
			final int originalHeight = (bitmap != null) ? bitmap.getHeight() : 0;
			scaledHeight = (int) (originalHeight * scale);
		}
		return scaledHeight;
	}
	
	private boolean hasBitmap() {
		return (bitmap != null);
	}
	
	private boolean isAtYEdge() {
		return isBeyondTopEdge(offset.y, scale);
	}

	private int getCurrentScaledHeight() {
		return getScaledHeight(scale);
	}
	
	private int getScaledWidth(final float scale) {
		final int scaledWidth;
		if (!hasBitmap()) {
			scaledWidth = 0;
		} else {
			final int originalWidth = (bitmap != null) ? bitmap.getWidth() : 0;
			scaledWidth = (int) (originalWidth * scale);
		}
		return scaledWidth;
	}

	private boolean isBeyondLeftEdge(final int xOffset, final float scale) {
		return (xOffset >= 0 && xOffset <= -getMaxOffsetX(scale));
	}
	
	private boolean isBeyondTopEdge(final int yOffset, final float scale) {
		return (yOffset >= 0 && yOffset <= -getMaxOffsetY(scale));
	}
	
	/**
	 * Recomputes the fit scale and centered offset from the current view and bitmap sizes and
	 * jumps there without animation.
	 */
	public final void updateFitScale() {
		fitScale = computeFitScale();
		centerOffset = computeCenteredOffset(fitScale);
		resetScale();
	}

	/**
	 * Nulling view and scroller makes any pending AnimationRunnable or FlingRunnable post return
	 * on its next run.
	 */
	public final void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (scroller != null) {
			scroller.forceFinished(true);
			scroller.abortAnimation();
			scroller = null;
		}
		view = null;
		listener = null;
	}
	
	public final void resetScale() {
		scale = fitScale;
		setOffset(centerOffset.x, centerOffset.y);
	}
	private void setOffset(final int x, final int y) {
		setOffsetX(x, true);
		setOffsetY(y, true);
	}
	
	void setOffsetX(final int offset, final boolean shouldClamp) {
		this.offset.x = shouldClamp ? clampScrollX(offset) : offset;
	}
	
	void setOffsetY(final int offset, final boolean shouldClamp) {
		this.offset.y = shouldClamp ? clampScrollY(offset) : offset;
	}

	/**
	 * Ignored while another animation runs. The start scale and offset are snapshot here, and Y is
	 * always animated. The Handler posts to the calling thread's Looper, so this must run on a
	 * thread that has one, such as the UI thread.
	 */
	private void startAnimation(final AnimationType type,
			float finalScale, Point finalOffset,
			boolean animateX, int finalRotation) {
		if (!animating) {
			flinging = false;
			animating = true;
			this.animationType = type;
			animationStep = 0;
			
			final float startScale = scale;
			final Point startOffset = new Point(offset.x, offset.y);
			final OvershootInterpolator interpolator = new OvershootInterpolator(1.0f);
			
			final Handler delayHandler = new Handler();
			delayHandler.post(new AnimationRunnable(
					this,
					interpolator,
					startScale, finalScale,
					animateX, startOffset,
					finalOffset, true,
					finalRotation, delayHandler));
		}
	}

	public final void draw(final Canvas canvas) {
		if (view != null && hasBitmap()) {
			final int x = offset.x;
			final int y = offset.y;
			final int scaledWidth = getScaledWidth(scale);
			final int scaledHeight = getCurrentScaledHeight();
			final Rect bounds = new Rect(x, y, scaledWidth + x, scaledHeight + y);
			if (rotation != 0) {
				// The canvas is rotated before drawing, so the bitmap turns around the view
				// center.
				canvas.rotate(rotation, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
			}
			final BitmapDrawable drawable = new BitmapDrawable(bitmap);
			drawable.setBounds(bounds);
			drawable.draw(canvas);
		}
	}

	public final void setListener(final SwypeItemCallback listener) {
		this.listener = listener;
	}

	public final void snapScale(final float focusX, final float focusY) {
		// Nothing happens when the scale is already within the resting limits.
		if (!animating) {
			final Point scaledOffset = new Point();
			
			final float currentScale = scale;
			final float scaleLimit = getScaleLimit(false);
			final float zoomLimit = getZoomLimit(false);
			final boolean withinBounds = (currentScale >= scaleLimit && currentScale <= zoomLimit);

			if (!withinBounds) {
				final float finalScaleFactor;
				if (scale < scaleLimit) {
					finalScaleFactor = scaleLimit;
				} else {
					finalScaleFactor = zoomLimit;
				}
				// Keeps the focus point fixed while moving to the nearest limit: the offset
				// becomes focus + (offset - focus) * limit / scale. For example, focus 500, offset
				// 100, scale 0.4 and limit 0.5 give 500 - 400 * 1.25 = 0, which is then clamped at
				// the limit's scale.
				final int scaledOffsetX = (int) (focusX + (offset.x - focusX) * finalScaleFactor / currentScale);
				final int scaledOffsetY = (int) (focusY + (offset.y - focusY) * finalScaleFactor / currentScale);
			
				scaledOffset.set(clampScrollXAt(scaledOffsetX, finalScaleFactor), clampScrollYAt(scaledOffsetY, finalScaleFactor));
				
				startAnimation(AnimationType.FIT_SCALE, finalScaleFactor, scaledOffset, true, 0);
			}
		}
	}
	
	public final boolean scaleBy(final float focusX, final float focusY, final float scaleFactorDelta) {
		final boolean scaled;
		if (view != null && !animating) {
			final float finalScaleFactor = scale * scaleFactorDelta;
			// A factor that would leave the pinch range is refused outright rather than capped, so
			// the scale stays where it was.
			if (finalScaleFactor < getScaleLimit(true) || finalScaleFactor > getZoomLimit(true)) {
				scaled = false;
			} else {
				scale = finalScaleFactor;
				
				// Moves the offset so the pixel under the focus stays put: offset 0, focus 300 and
				// factor 1.1 give 0 - 300 * 0.1 = -30. setOffset then clamps the result at the new
				// scale.
				final float adjustedFactor = scaleFactorDelta - 1f;
				final float focusXFromOffset = focusX - offset.x;
				final int newOffsetX = (int) (offset.x - focusXFromOffset * adjustedFactor);
				
				final float focusYFromOffset = focusY - offset.y;
				final int newOffsetY = (int) (offset.y - adjustedFactor * focusYFromOffset);
				setOffset(newOffsetX, newOffsetY);
				view.invalidate();
				scaled = true;
			}
		} else {
			scaled = false;
		}
		return scaled;
	}
	
	final float computeFitScale() {
		final float retFitScale;
		if (bitmap != null && view != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();

			// The smaller ratio makes the whole bitmap fit: view 1080 x 1920 and bitmap 2000 x
			// 1500 give 0.54 and 1.28, so the fit scale is 0.54.
			float widthRatio = (float) viewWidth / (float) bitmapWidth;
			float heightRatio = (float) viewHeight / (float) bitmapHeight;
			retFitScale = Math.min(widthRatio, heightRatio);
		} else {
			retFitScale = 1.0f;
		}
		return retFitScale;
	}

	public final boolean fling(final MotionEvent event, final float distanceX, final float distanceY) {
		final boolean flinged;
		if (scroller != null && !animating && !isAtXEdge()) {
			// The velocity values from onFling arrive as distanceX and distanceY. When the image
			// is narrower than the view, both X bounds clamp to the same centered value, so the
			// fling moves only vertically.
			flinging = true;
			
			final float ex = event.getX();
			final float ey = event.getY();
			
			// The scroller gets the gesture velocity, and the
			// bounds are clamped so a fling never leaves the valid pan range.
			scroller.fling(offset.x, offset.y, (int) distanceX, (int) distanceY,
				clampScrollX(-getMaxScrollX()), clampScrollX(0), 
				clampScrollY(-getMaxOffsetY(scale)), clampScrollY(0));
			
			// The runnable reposts itself on this handler until the scroller finishes or stopFling
			// clears the flag.
			final Handler flingHandler = new Handler();
			flingHandler.post(new FlingRunnable(this, flingHandler));
			flinged = true;
		} else {
			flinged = false;
		}
		return flinged;
	}

	public final void snapToVerticalBounds() {
		// Only the vertical axis can be left out of range, because scrollVertical writes offset.y
		// unclamped. This animates it back with FIT_Y while X stays put.
		final int clampedYOffset = clampScrollY(offset.y);
		if (clampedYOffset != offset.y) {
			final Point scaledOffset = new Point(offset.x, clampedYOffset);
			startAnimation(AnimationType.FIT_Y, scale, scaledOffset, false, 0);
		}
	}

	public final void rotate90() {
		if (!animating) {
			// rotateBitmap starts the rotate animation first. updateFitScale then stores the fit
			// scale for the new orientation, and the runnable overwrites scale and offset on each
			// frame until it ends.
			rotateBitmap(90, true);
			updateFitScale();
		}
	}

	public final boolean scrollHorizontally(final float distanceX) {
		final boolean outOfLeftBounds;
		if (!hasBitmap()) {
			outOfLeftBounds = false;
		} else {
			if (isAtXEdge()) {
				outOfLeftBounds = true;
			} else {
				// minX is the view width minus the scaled width, and the move is refused when it
				// would pass either end. For example, minX -920, offset -900 and distance 30 give
				// -930, so the result is true and the offset stays.
				final int minX = -getMaxScrollX();
				
				final int newOffsetX = offset.x - (int) distanceX;
				if (distanceX >= 0.0f) {
					if (newOffsetX < minX) {
						outOfLeftBounds = true;
					} else {
						outOfLeftBounds = false;
					}
				} else {
					if (newOffsetX > 0) {
						outOfLeftBounds = true;
					} else {
						outOfLeftBounds = false;
					}
				}
				// The offset only moves while the scroll stays within bounds
				if (!outOfLeftBounds) {
					setOffsetX(newOffsetX, true);
				}
			}
		}
		
		return outOfLeftBounds;
	}

	public final void scrollVertical(final float distanceY) {
		if (hasBitmap() && !isAtYEdge()) {
			// Overscroll is dampened: when the bitmap bottom is above the view bottom while moving
			// up, or its top is below the view top while moving down, only half the distance is
			// applied, so 40 becomes 20. The result is not clamped until snapToVerticalBounds.
			final int scaledDistanceYInt = (int) distanceY;
			final int dampenedDistance;
			if (scaledDistanceYInt >= 0) {
				final boolean viewBottomBeyondOffset = (view == null || offset.y + getCurrentScaledHeight() < view.getHeight());
				if (viewBottomBeyondOffset) {
					dampenedDistance = (int) (scaledDistanceYInt * 0.5f);
				} else {
					dampenedDistance = scaledDistanceYInt;
				}
			} else {
				if (offset.y > 0) {
					dampenedDistance = (int) (scaledDistanceYInt * 0.5f);
				} else {
					dampenedDistance = scaledDistanceYInt;
				}
			}
			setOffsetY(-dampenedDistance + offset.y, false);
		}
	}

	public final boolean canScrollHorizontally(final float distanceX) {
		final boolean canScroll;
		if (!hasBitmap()) {
			canScroll = false;
		} else {
			final int minX = -getMaxScrollX();
			
			if (isAtXEdge()) {
				canScroll = false;
			} else {
				if (distanceX >= 0.0f) {
					// The strict comparisons make a scroll that would land exactly on an edge
					// report false.
					if (offset.x - distanceX > minX) {
						canScroll = true;
					} else {
						canScroll = false;
					}
				} else {
					if (offset.x - distanceX < 0) {
						canScroll = true;
					} else {
						canScroll = false;
					}
				}
			}
		}
		return canScroll;
	}

	public final void animateReset() {
		if (view != null && !animating) {
			final Point fitOffset = new Point(view.getWidth() / 2, view.getHeight() / 2);
			// Shrinks the bitmap to scale 0 at the view center; when the animation ends, the
			// listener receives the REMOVE type.
			startAnimation(AnimationType.REMOVE, 0f, fitOffset, true, 0);
		}
	}

	public final void doubleTapZoom(final float focusX, final float focusY) {
		if (view != null && !animating) {
			final float endScaleFactor;
			final Point scaledFinalOffset = new Point();
			// Exact equality with fitScale, as set by resetScale, selects zooming in; any other
			// scale zooms back to fit at the centered offset.
			if (scale == fitScale) {
				endScaleFactor = fitScale * Math.min(maxScaleRatio, zoomScaleRatio);
				
				final float diffX = offset.x - focusX;
				final float diffY = offset.y - focusY;
				
				// Brings the tapped point to the view center: the offset becomes (offset - focus)
				// * end / scale + center. For example, offset 0, focus 200, scale 0.5, end 1.5 and
				// width 1080 give -600 + 540 = -60 before clamping.
				final int multipliedX = (int) (diffX * endScaleFactor / scale);
				final int multipliedY = (int) (diffY * endScaleFactor / scale);
				
				final int viewWidth = view.getWidth();
				final int offsetMiddleX = (viewWidth / 2);
				final int newScrollX = multipliedX + offsetMiddleX;

				final int viewHeight = view.getHeight();
				final int offsetMiddleY = (viewHeight / 2);
				final int newScrollY = multipliedY + offsetMiddleY;
				
				scaledFinalOffset.set(clampScrollXAt(newScrollX, endScaleFactor), clampScrollYAt(newScrollY, endScaleFactor));
			} else {
				endScaleFactor = fitScale;

				scaledFinalOffset.set(centerOffset.x, centerOffset.y);
			}
			
			startAnimation(AnimationType.ZOOM, endScaleFactor, scaledFinalOffset, true, 0);
		}
	}

	/**
	 * Only clears the flag; FlingRunnable sees it on its next run and stops the scroller.
	 */
	public final void stopFling() {
		flinging = false;
	}
}
