/*
 * Drives a horizontally scrolling strip of book tags on the shelf: gesture callbacks scroll,
 * fling, press and select tags. The strip is painted into an offscreen bitmap, and the owning view
 * copies a window of it. The constructor creates one tag for each book after the first.
 * setViewWidth must run before layoutPages, which sizes the buffer and lays the tags out. redraw
 * repaints the buffer from each tag's state, and drawContent blits the background and the slice of
 * the buffer at scrollX.
 */
package com.symerel.millionmoments.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.symerel.common.extensions.ImageUtils;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

public final class ShelfScrollListener implements GestureDetector.OnGestureListener
{

	/**
	 * Scale applied to every tag, starting at 1; loadPages hands it to each new tag.
	 */
	private float scale = 1.0F;
	
	PageFlipView view;

	public ShelfScrollListener(PageFlipView view)
	{
		this.view = view;

		loadPages();
	}
	
	/**
	 * Left edge of the visible window in the buffer, in pixels.
	 */
	int scrollX;
	/**
	 * scrollX captured at touch-down or at fling start; drags are measured from it.
	 */
	int scrollStart;
	
	public final int getHeight() {
		return height;
	}

	private int height;
	
	public final void setScale(float scale) {
		this.scale = scale;
		if (pages != null) {
			for (TagItem tagItem : pages) {
				tagItem.scale = this.scale;
			}
		}
	}

	/**
	 * Derives the strip width from the tag count: if toPx(78) gives 156 and there are 5 tags,
	 * totalWidth is 780, because the gap and padding are 0 and add nothing. The height is fixed at
	 * 91dp.
	 */
	public final void setViewWidth(int width) {
		int tagWidth = view.toPx(78);
		int gap = view.toPx(0);
		int pad = view.toPx(0);
		totalWidth = tagWidth * pages.length + pad * 2 + Math.max(0, gap * (pages.length - 1));
		height = view.toPx(91);
		
		viewWidth = width;
	
		contentHeight = height;
		scrollStart = 0;
	}
	
	private int viewWidth;
	private int contentHeight;
	
	private Bitmap background;

	/**
	 * Offscreen bitmap of the whole strip, totalWidth by height; it stays null until layoutPages,
	 * and redraw does nothing while it is null.
	 */
	Bitmap buffer;

	/**
	 * Tag under the current touch, drawn pressed on top of the others; scroll, fling and
	 * clearSelection clear it.
	 */
	private TagItem selectedPage;
	private TagItem[] pages;
	
	/**
	 * Tag i shows book i + 1 and is tinted by its own position, so three books give two tags, for
	 * books 1 and 2. The first tag starts highlighted.
	 */
	private void loadPages() {
		AppDatabase db = new AppDatabase();
		ArrayList<Book> books = db.getAllBooks();
		
		// The first book has no tag
		this.pages = new TagItem[books.size() - 1];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new TagItem(this.scale);
			pages[i].setText(books.get(i + 1).name);
			pages[i].applyTint(i);
		}
		
		pages[0].highlighted = true;
	}
	
	/**
	 * Clears the buffer to transparent and paints every tag in its normal state. Highlighted tags
	 * get the selected overlay, and the pressed tag is drawn last so it sits on top. Tag bitmaps
	 * are reloaded if they are not loaded.
	 */
	private void redraw() {
		if (buffer == null) {
			return;
		}

		if (!TagItem.isLoaded()) {
			TagItem.loadBitmaps();
		}
		
		Canvas canvas = new Canvas(buffer);
		canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);

		for (TagItem tagItem : pages) {
			if (tagItem != null) {
				tagItem.setNormal();
				tagItem.drawTag(canvas, tagItem.getColorFilter());

				if (tagItem.highlighted) {
					tagItem.drawSelected(canvas, tagItem.getColorFilter());
				}
			}
		}
		
		if (selectedPage != null) {
			selectedPage.drawPressed(canvas, selectedPage.getColorFilter());
		}
	}
	
	/**
	 * The background spans 20% of the content height above and below, so for contentHeight 182 it
	 * runs from scrollY − 36 to scrollY + 218. The buffer slice starting at scrollX, viewWidth
	 * wide, is then drawn at collapsedScrollY.
	 */
	protected final void drawContent(Canvas canvas, int scrollY, int collapsedScrollY) {
		
		if (pages != null) {
			// The background reaches above and below the tag strip
			canvas.drawBitmap(background, 
					new Rect(0, 0, background.getWidth(), background.getHeight()), 
					new Rect(0, scrollY - (int)(contentHeight * 0.2F), viewWidth, (int)(contentHeight * 1.2F) + scrollY), null);

			canvas.drawBitmap(buffer, 
					new Rect(scrollX, 0, scrollX + viewWidth, contentHeight),
					new Rect(0, collapsedScrollY, viewWidth, contentHeight + collapsedScrollY), null);
		}
	}

	int totalWidth;

	public final void loadBackground() {
		this.background = ImageUtils.decodeResource(R.drawable.book_bg_top);
	}

	/**
	 * Places the tags side by side, 30dp from the top, each 78 by 40dp with no gap. It then
	 * allocates the buffer from totalWidth and height, which is why setViewWidth must run first,
	 * resets the scroll to the left edge and repaints.
	 */
	public final void layoutPages() {
		TagItem.loadBitmaps();
		
		int y = view.toPx(30);
		int x = view.toPx(0);
		
		int tagWidth = view.toPx(78);
		int tagHeight = view.toPx(40);
		int gap = view.toPx(0);
		
		for (TagItem tagItem : pages) {
			tagItem.setRect(x, y, tagWidth, tagHeight);
			
			x += tagWidth;
			x += gap;
			tagItem.setNormal();
		}
		
		buffer = Bitmap.createBitmap(totalWidth, height, Bitmap.Config.ARGB_8888);
		
		scrollX = 0;
		redraw();
	}

	/**
	 * After this call, redraw reloads the tag bitmaps on demand, but loadBackground must run again
	 * before drawContent uses the background.
	 */
	public final void recycleBackground() {
		TagItem.recycleBitmaps();
		
		if (background != null) {
			background.recycle();
			background = null;
		}
	}
	
	/**
	 * Returns positions in pages, not book positions: tag index i stands for book i + 1.
	 */
	public final ArrayList<Integer> getCheckedPages() {
		ArrayList<Integer> result = new ArrayList<Integer>();

		for (int pageNum = 0; pageNum < pages.length; pageNum++) {
			if (pages[pageNum].highlighted == true) {
				result.add(pageNum);
			}
		}

		return result;
	}

	public final void clearSelection() {
		selectedPage = null;
		redraw();
		view.redrawVisible();
	}

	/**
	 * Records the drag origin and hit-tests the touch in strip coordinates, meaning the touch x
	 * plus scrollX. The first tag that contains the touch becomes the pressed tag and has its tint
	 * reapplied.
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		scrollStart = scrollX;

		for (int i = 0; i < pages.length;i++) {
			int x = (int)e.getX() + scrollX;
			int y = (int)e.getY();
			if (pages[i].contains(x, y)) {
				this.selectedPage = pages[i];
				selectedPage.applyTint(i);
				break;
			}
		}
		
		// A new touch stops any fling that is still running, because ShelfFlingRunnable checks this
		// flag.
		flinging = false;
		
		redraw();
		view.redrawVisible();
		return true;
	}

	Scroller scroller;
	boolean flinging;

	/**
	 * Flings over the range 0 to totalWidth and posts a runnable to the view to animate it. For
	 * example, totalWidth 780, scrollX 100 and a finger at x 50 give startX 630.
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.selectedPage = null;

		scroller = new Scroller(App.getAppContext());
		scrollStart = scrollX;
		String.format("onFling, %d", scrollX);
		// The fling runs in a reversed coordinate, and ShelfFlingRunnable maps it back by subtracting
		// it from startX.
		int startX = (int) (this.totalWidth - (scrollStart + e2.getX()));
		scroller.fling(startX, 0, (int) velocityX, 0, 0, totalWidth, 0, 0);
		
		flinging = true;
		view.post(new ShelfFlingRunnable(this, startX));
		
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	/**
	 * scrollX becomes scrollStart + (e1.x − e2.x), capped at totalWidth minus the view width and
	 * then floored at 0, so a strip narrower than the view stays at 0. A 40 px drag to the left
	 * from 100 gives 140. The method returns false only when an event is missing.
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = false;
		this.selectedPage = null;

		if (e1 == null || e2 == null) return result;

		result = true;

		// Drag Background
		this.scrollX = Math.min(this.totalWidth - view.getWidth(), scrollStart + (int) (e1.getX() - e2.getX()));
		this.scrollX = Math.max(0, this.scrollX);
		
		String.format("onScroll, %d", scrollX);
		
		view.redrawVisible();
		
		return result;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	/**
	 * Makes the tapped tag the only highlighted one: every highlight is cleared, then the first
	 * tag containing the tap in strip coordinates is set, so a tap outside every tag leaves none
	 * highlighted.
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		boolean result = false;
		
		if (pages == null) return result;
			
		int x = (int) e.getX() + scrollX;
		int y = (int) e.getY();

		for (TagItem tagItem : this.pages) {
			tagItem.highlighted = false;
		}
		
		for (int i = 0; i < pages.length; i++) {
			
			if (pages[i].contains(x, y)) {
				pages[i].highlighted = true;
				break;
			}
		}
		
		redraw();
		view.redrawVisible();
		
		return true;
	}
	
}
