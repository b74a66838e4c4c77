package com.symerel.common;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws single lines of text centred in a box.
 */
public final class TextDrawer {

    private TextDrawer() {
    }

    /**
     * Draws the text centred horizontally in [left, left + width], with the line of height
     * textSize that starts at top centred vertically.
     */
    public static void drawCenteredText(final Canvas canvas, final int left, final int top,
            final int width, final int textSize, final String text, final Paint paint) {
        final float x = left + (width - paint.measureText(text)) / 2F;
        canvas.drawText(text, x, top + centerTextOffset(textSize, paint), paint);
    }

    /**
     * The baseline offset from the top of a line of height textSize that centres the paint's
     * glyphs (ascent to descent) in it.
     */
    public static float centerTextOffset(final int textSize, final Paint paint) {
        return (textSize - (paint.ascent() + paint.descent())) / 2F;
    }
}
