/*
 * Draws a guide picture above a wrapped caption. The image is scaled to fit both the view width
 * and the height left after the caption lines and padding, and it is centered horizontally at the
 * top. The caption fills the padded area below the image.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.symerel.common.LayoutTextPaint;
import com.symerel.millionmoments.ResourceAttrs;

import java.math.BigDecimal;

public class GuideImageView extends View {
  private String text;

  private int textSize;

  private int padding;

  private int textColor;

  private Drawable image;

  public GuideImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Load attributes
    final TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttrs.guideImageViewAttrs);
    // Indices follow guideImageViewAttrs; both size dimensions default to 10 pixels.
    image = a.getDrawable(4);
    text = a.getString(0);
    textSize = a.getDimensionPixelSize(2, 10);
    padding = a.getDimensionPixelSize(3, 10);
    textColor = a.getColor(1, Color.BLACK);
  }

  public GuideImageView(Context context) {
    super(context);
  }

  public GuideImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    LayoutTextPaint painter = new LayoutTextPaint(textColor, textSize);
    // l1 is the height of one text line.
    float l1 = painter.getTextHeight();
    // Number of text lines, rounded up
    int lines = new BigDecimal((painter.measureWidth(text) / (getWidth() - padding * 2))).setScale(0,
        BigDecimal.ROUND_UP).intValue();
    // This is the space left for the image after all caption lines and one padding. For example,
    // with a caption width of 450, a view width of 220 and padding of 10, lines is 450 / 200 =
    // 2.25, rounded up to 3.
    float halt = height - l1 * lines - padding;

    // onDraw needs image, which only the attribute constructor loads.
    float ibw = image.getIntrinsicWidth();
    float ibh = image.getIntrinsicHeight();
    // For example, a 400×300 image in a view 200 pixels wide with 120 pixels left gives min(0.5,
    // 0.4) = 0.4, so the image is drawn at 160×120 starting at x 20.
    float scale = Math.min((float) width / ibw, halt / ibh);
    ibw *= scale;
    ibh *= scale;
    int x = (width - (int) ibw) / 2;
    image.setBounds(x, 0, x + (int) ibw, (int) ibh);
    image.draw(canvas);

    // The caption starts right below the scaled image and keeps the padding on both sides.
    Rect rect = new Rect(padding, (int) ibh, width - padding, height);
    painter.drawTextInRect(canvas, rect, text);
  }
}
