package com.symerel.millionmoments.core.utils;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.symerel.common.LayoutTextPaint;

import java.util.ArrayList;

/**
 * Text drawing helpers for a LayoutTextPaint.
 */
public final class TextLayoutUtils {

  /**
   * Draws a piece of text at 'point', ellipsized at the right edge of the
   * text box 'rect' if 'ellipsize' is true.  If 'align' is true, the text
   * is moved up by its own height before drawing.
   */
  public static Rect drawText(Canvas canvas, LayoutTextPaint painter,
      String text, Rect rect, Point point, int color, float size, boolean isBold,
      boolean align, boolean ellipsize) {
    // When align is set, a first pass only measures the text, and the draw point is raised by that
    // height.
    Point drawPt = new Point(point.x, point.y);
    if (align) {
      Rect atRect =
          layoutText(canvas, painter, text, rect, point, color, size, isBold, ellipsize, false);
      drawPt.y = point.y - atRect.height();
    }
    return layoutText(canvas, painter, text, rect, drawPt, color, size, isBold, ellipsize, true);
  }

  /**
   * Truncates text so that is not too long.
   *
   * @param painter a LayoutTextPaint object that measures the text width
   * @param text the text that needs to be truncated
   * @param maxWidth the maximum width of the text
   * @param keepState if true, no ellipsis is added when the text fits
   */
  public static String ellipsize(LayoutTextPaint painter, String text,
      int maxWidth, boolean keepState) {
    int stop = text.length();
    boolean truncated = false;
    String shortened = text;
    // Removes one character per pass until the text plus "..." fits. If nothing fits, shortened
    // ends as the first character, not empty.
    while (stop > 0
        && exceedsWidth(painter, shortened + "...", maxWidth)) {
      truncated = true;
      shortened = text.substring(0, stop);
      stop--;
    }
    // With keepState, text that already fits is returned without "...". Otherwise "..." is always
    // added.
    return shortened + ((keepState && !truncated) ? "" : "...");
  }

  /**
   * Draws a piece of text with the text box 'rect', top-aligned.
   * Moves to next line, if the text does not fit.  The last line that
   * fits within the text box 'rect' is ellipsized and the rest is not drawn.
   */
  public static void drawWrappedText(
      Canvas canvas, LayoutTextPaint painter, String text, Rect rect,
      int color, float size) {
    if (rect.width() > 0 && rect.height() > 0) {
      painter.setTextSize(size);
      painter.setFakeBoldText(false);
      painter.setColor(color);

      StaticLayout singleLine =
          new StaticLayout(
              text, painter, rect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
      // The first line's bottom is the line height used. For example, a 100 px box with 24 px
      // lines gives 4 lines.
      int height = singleLine.getLineBottom(0);
      int maxLines = rect.height() / height;

      ArrayList<String> lines = new ArrayList<String>();
      for (String splitText : text.split("\n")) {
        String[] wrappedLines = wrapLines(painter, splitText, rect.width());
        for (int i=0; i < wrappedLines.length; i++) {
          lines.add(wrappedLines[i]);
        }
      }

      int n = 0;
      for (String message : lines) {
        boolean lastLine = (n == lines.size() - 1);
        // If maxLines is 0, this is never true, so every line is drawn even past the box.
        boolean endReached = (n == maxLines - 1);
        if (endReached) {
          // The last line that fits is ellipsized. If it is also the last line of text, it gets
          // "..." only when it does not fit.
          message = ellipsize(painter, message, rect.width(), lastLine);
        }
        painter.drawTextAt(canvas, message, rect.left, rect.top + n * height);
        if (endReached) {
          break;
        }
        n++;
      }
    }
  }

  private static String[] wrapLines(LayoutTextPaint painter, String text, int maxWidth) {
    // An empty paragraph still takes one blank line, so blank lines in the text are kept.
    if (text.length() == 0) {
      return new String[] { "" };
    }

    ArrayList<String> lines = new ArrayList<String>();
    int start = 0;
    for (int index = 0; index < text.length(); index ++) {
      // Breaks at the first character that makes the line too wide and starts the next line with
      // that character. A single character wider than maxWidth produces an empty line.
      if (exceedsWidth(painter, text.substring(start, index + 1), maxWidth)) {
        lines.add(text.substring(start, index));
        start = index;
      }
    }
    if (start < text.length()) {
      lines.add(text.substring(start, text.length()));
    }
    return lines.toArray(new String[0]);
  }

  /**
   * Returns the size of rectangle needed to completely draw the parameter
   * 'text'.
   */
  private static Rect layoutText(
      Canvas canvas, LayoutTextPaint painter, String text, Rect rect,
      Point point, int color, float size, boolean isBold,
      boolean ellipsize, boolean doDraw) {
    painter.setTextSize(size);
    painter.setFakeBoldText(isBold);
    if (ellipsize) {
      // Fits the text to the space from the draw point to the right edge of rect.
      text =
          (String)TextUtils.ellipsize(
              text, painter, (float)(rect.right - point.x), TextUtils.TruncateAt.END);
    }
    if (doDraw) {
      painter.setColor(color);
      painter.drawTextAt(canvas, text, point.x, point.y);
    }
    // Width and height are measured after ellipsizing, so they match what is drawn.
    return new Rect(point.x, point.y,
        point.x + (int)painter.measureWidth(text),
        point.y + (int)painter.getTextHeight());
  }

  private static boolean exceedsWidth(LayoutTextPaint painter, String newLine, int maxWidth) {
    return painter.measureWidth(newLine) > maxWidth;
  }
}
