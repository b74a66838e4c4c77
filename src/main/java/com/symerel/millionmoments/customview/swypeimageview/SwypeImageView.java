package com.symerel.millionmoments.customview.swypeimageview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager view showing one scalable image per page.
 *
 */
public class SwypeImageView extends ViewPager {
	
	int currentPage;
	boolean gestureActive = false;
	int lastPage;
	float maxScaleRatio;
	float zoomScaleRatio;
	int maxLoadSize;
	int noImageResource;
	int targetPage;
	private PagerAdapter adapter;
	SwipeImageSource callback;
	
	public SwypeImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		// Attributes are read with a null namespace, so they must be written without a prefix in
		// the layout. Missing values fall back to the defaults given.
		final int pageMarginDp = attrs.getAttributeIntValue(null, "page_margin", 0);
		maxLoadSize = attrs.getAttributeIntValue(null, "max_image_load_size", 1048576);
		noImageResource = attrs.getAttributeResourceValue(null, "no_image", -1);
		maxScaleRatio = attrs.getAttributeFloatValue(null, "max_scale_ratio", 10.0f);
		zoomScaleRatio = attrs.getAttributeFloatValue(null, "zoom_scale_ratio", 3.0f);
		
		this.setPageMargin(pageMarginDp);
		
		
		this.setOnPageChangeListener(new SwypePageChangeListener(this));
		
		adapter = new SwypePagerAdapter(this);
		setAdapter(adapter);
	}

	/** Resets every child view except the one at the given position. */
	final void resetOtherPages(final int position) {
		for (SwypeItemView childView : getChildViews()) {
			if (childView.getPosition() != position) {
				childView.disableScaling();
			}
		}
	}

	/**
	 * Assumes that every child of the pager is a SwypeItemView; any other child causes a
	 * ClassCastException.
	 */
	final SwypeItemView[] getChildViews() {
		final SwypeItemView[] childViews = new SwypeItemView[super.getChildCount()];
		for (int index=0; index < super.getChildCount(); index++) { 
			childViews[index] = (SwypeItemView) super.getChildAt(index);
		} 
		return childViews;
	}
	
	public final void release() {
		final SwypeItemView[] childViews = getChildViews();
		for (int index=0; index < childViews.length; index++) { 
			childViews[index].recycle();
			childViews[index] = null;
		} 
		super.clearAnimation();
		super.destroyDrawingCache();
		super.removeAllViews();
		adapter = null;
		callback = null;
	}
	

	public final void setPage(final int page) {
		this.setCurrentItem(page, false);
	}

	public final void setCallback(final SwipeImageSource callback) {
		this.callback = callback;
	}
	
	/**
	 * Refits the current image without animation. Throws if no child matches currentPage.
	 */
	public final void resetCurrentZoom() {
		getCurrentChild().disableScaling();
	}
	
	public final void resetPage(final int page) {
		// Setting the same adapter again makes the pager drop and rebuild its pages.
		super.setAdapter(super.getAdapter());
		this.setCurrentItem(page, false);
	}

	public final void rotateCurrent() {
		getCurrentChild().rotate();
	}

	/**
	 * Starts the shrink-away animation of the current image after its picture was removed; when it
	 * ends, the callback gets REMOVE and the page is dropped through removePage.
	 */
	public final void notifyDataChanged() {
		getCurrentChild().enableScaling();
	}

	/**
	 * Rebuilds the pages after a removal and shows the page now at the given position, or the
	 * last one. Nothing is left to show once the removal emptied the book and released the view.
	 */
	final void removePage(final int position) {
		final int count = callback == null ? 0 : callback.getPictureCount();
		if (count > 0) {
			resetPage(Math.min(position, count - 1));
		}
	}

	/**
	 * Returns null when no child is laid out for currentPage.
	 */
	public final SwypeItemView getCurrentChild() {
		final SwypeItemView current;
		findCurrentChild : { 
			final SwypeItemView[] childViews = getChildViews();
			for (SwypeItemView childView : childViews) { 
				if (childView.getPosition() == currentPage) {
					current = childView;
					break findCurrentChild;
				}
			}
			current = null;
		}
		return current;
	}
	
	@Override
	public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final int beforeSize = this.currentPage;
		// Starting and ending a fake drag settles any page scroll in progress before the page is
		// restored after a resize.
		if (super.beginFakeDrag()) {
			super.endFakeDrag();
			super.setCurrentItem(beforeSize);			
		}
	}
	
	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		final boolean returnValue;
		if (callback == null) {
			returnValue = false;
		} else {
			final SwypeItemView currentChild = getCurrentChild();
			
			if (currentChild == null) {
				returnValue = false;
			} else {
				// The child handles the gesture first. Only when it declines does the pager
				// receive the event, rewritten as an ACTION_DOWN at the start of a new gesture so
				// its drag tracking starts cleanly.
				if (!currentChild.handleTouch(event, callback, gestureActive, lastPage != targetPage)) {
					if (!gestureActive) {
						event.setAction(MotionEvent.ACTION_DOWN);
						gestureActive = true;
					}
					boolean handled = false;
					if (gestureActive && callback.getPictureCount() > 1) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							callback.onRefreshControlsAndButtons();
							break;
						case MotionEvent.ACTION_UP:
							callback.onButtonsReset();
							break;
						default:
							break;
						}
					}
					// Exceptions the pager throws on inconsistent pointer data are swallowed, and
					// the event is then reported as not handled.
					try{ 
						handled = super.onTouchEvent(event); 
					} catch(IllegalArgumentException ex) { 
						// Exceptions thrown by the pager are ignored
					} catch(ArrayIndexOutOfBoundsException ex) { 
						// Exceptions thrown by the pager are ignored
					}
					returnValue = handled;
				} else {
					gestureActive = false;
					returnValue = true;
				}
			}
		}
		return returnValue;
	}

}
