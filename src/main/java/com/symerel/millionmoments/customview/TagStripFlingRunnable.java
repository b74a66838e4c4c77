/*
 * Fling driver for the tag strip, sharing the scroller, scroll start, content width and flinging
 * flag with its SelectTagView and writing each result through TagItem's static offset setter.
 */
package com.symerel.millionmoments.customview;

/**
 * Advances one fling frame. It reposts itself while the scroller runs and stops once flinging is
 * cleared.
 */
final class TagStripFlingRunnable implements Runnable {
    private final int end;
    final SelectTagView view;

    TagStripFlingRunnable(SelectTagView view, int end) {
        this.view = view;
        this.end = end;
    }

    @Override
    public final void run() {
        if (view.flinging) {
            view.scroller.computeScrollOffset();
            int w = view.getWidth();
            // The offset is clamped to 0..contentWidth-width. If content is narrower than the
            // view, the upper bound is negative and the result is 0.
            TagItem.setScrollOffset(Math.max(0, Math.min(view.contentWidth - w, view.scrollStart + (end - view.scroller.getCurrX()))));
            // Example: scrollStart 40, end 300 and currX 260 give an offset of 80 before clamping;
            // invalidate then redraws the strip with it on the next frame.
            view.invalidate();

            if (!view.scroller.isFinished()) {
                view.post(this);
            } else {
            	view.flinging = false;
            }
        }
    }
}
