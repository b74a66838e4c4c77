package com.symerel.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.symerel.common.extensions.TypefaceCache;

import java.io.IOException;

/**
 * Anti-aliased text paint with helpers for measuring and drawing text anchored at its top-left.
 */
public final class LayoutTextPaint extends TextPaint {

    public LayoutTextPaint(int color, int textSize) {
        initPaint(color, textSize);
    }

    /**
     * Throws IOException when the named font cannot be loaded, rather than silently using the
     * default face.
     */
    public LayoutTextPaint(int color, int textSize, String fontName) throws IOException {
        initPaint(color, textSize);

        Typeface typeface = TypefaceCache.getTypeface(fontName);
        if (typeface == null)
            throw new IOException();
        setTypeface(typeface);
    }

    private void initPaint(int color, int textSize) {
        setColor(color);
        setTextSize(textSize);
        setAntiAlias(true);
    }

    /**
     * Gets the height of a single-line text block using this Paint.
     *
     * @return The text height.
     */
    public final float getTextHeight() {
        FontMetrics metrics = getFontMetrics();
        // Ascent is negative, so this sums distance above and below the baseline.
        return metrics.bottom - metrics.ascent;
    }

    public final float measureWidth(String text) {
        return measureText(text);
    }

    /**
     * Draws a text within a rectangle and handles word wrapping.
     *
     * @param canvas — The canvas to draw on.
     * @param textRect — The rectangle to fit the text in. The top-left coordinate of the rectangle defines where to anchor the first line of the text.
     * @param text — The text to render.
     */
    public final void drawTextInRect(Canvas canvas, Rect textRect, String text) {
        // Wraps to the rectangle width; height is not limited here, the clip below cuts overflow.
        StaticLayout layout = new StaticLayout(text, this, textRect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

        canvas.save();
        canvas.clipRect(textRect);

        // StaticLayout draws from the origin, so translate to the rectangle's top-left first.
        canvas.translate(textRect.left, textRect.top);
        layout.draw(canvas);

        canvas.restore();
    }

    /**
     * Draws a single line of text.
     *
     * @param canvas — The canvas to draw on.
     * @param text — The text to render.
     * @param x — The left position (in pixels) of the text.
     * @param y — The top position (in pixels) of the text.
     */
    public final void drawTextAt(Canvas canvas, String text, float x, float y) {
        FontMetrics metrics = getFontMetrics();
        // Subtracting the negative ascent moves the baseline down so y is the text's top.
        canvas.drawText(text, x, (y - metrics.ascent), this);
    }
}
