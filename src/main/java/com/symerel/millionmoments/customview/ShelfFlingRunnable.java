/*
 * Drives a shelf fling frame by frame on the view's thread, sharing state with its
 * ShelfScrollListener: it reads the scroller and the scroll start, writes scrollX, redraws, and
 * clears flinging once the scroller is done.
 */
package com.symerel.millionmoments.customview;

/**
 * Moves one step of the shelf fling for each posted run, and posts itself again until the Scroller
 * finishes.
 */
final class ShelfFlingRunnable implements Runnable {
	final ShelfScrollListener outer;
	
    private final int startX;
	
	ShelfFlingRunnable(ShelfScrollListener shelfScrollListener, int startX) {
		outer = shelfScrollListener;
		this.startX = startX;
	}
	
    @Override
    public void run() {
        // Stops at once when a new touch has cleared the flinging flag.
        if (outer.flinging) {
            outer.scroller.computeScrollOffset();
            final int width = outer.view.getWidth();
            // Reverses the Scroller movement and clamps it to the same range as a drag.
            outer.scrollX = Math.min(outer.totalWidth - width, outer.scrollStart + (startX - outer.scroller.getCurrX()));
            // Example: scrollStart 100, startX 500 and currX 420 give 180 before the cap at
            // totalWidth minus width; this floor comes after the cap, so content narrower than the
            // view still ends at 0.
            outer.scrollX = Math.max(0, outer.scrollX);

            outer.view.redrawVisible();
            
            if (!outer.scroller.isFinished()) {
            	outer.view.post(this);
            } else {
            	outer.flinging = false;
            }
        }
    }
}
