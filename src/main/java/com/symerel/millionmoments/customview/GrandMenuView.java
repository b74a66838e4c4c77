/*
 * Radio-style menu button that draws its own label and button drawable. The label sits centered
 * along the bottom edge, and the drawable is centered horizontally and placed vertically according
 * to the view's gravity. The checked, pressed and grayed states choose the text colour and the
 * background, and decide whether the highlight filter is applied to the drawable.
 * setButtonDrawable keeps a reference to the drawable so that onDraw can draw it.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.symerel.common.LayoutTextPaint;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.ResourceAttrs;

public class GrandMenuView extends RadioButton {
  private LayoutTextPaint textDrawer;

  private String text;

  private boolean grayed;

  HighlightEffect filter = new PulseHighlighter(this);

  private Drawable buttonDrawable;

  public GrandMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attribute index 0 supplies the label and index 1 the grayed flag; the other constructors
    // leave the label null.
    TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttrs.grandMenuViewAttrs);
    text = a.getString(0);
    grayed = a.getBoolean(1, false);
  }

  public GrandMenuView(Context context) {
    super(context);
  }

  public GrandMenuView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void setGrayed(boolean g) {
    grayed = g;
  }

  @Override
  protected void onDraw(Canvas when) {
    int y;
    Resources r = getContext().getResources();
    int textSize = r.getDimensionPixelSize(R.dimen.grand_menu_text_size);
    // The paint is created once, at the size from the dimension resource, and reused on later
    // draws.
    if (textDrawer == null) {
      textDrawer = new LayoutTextPaint(Color.BLACK, textSize);
    }
    
    boolean checked = isChecked();
    if (checked) {
    textDrawer.setColor(r.getColor(R.color.black));
      this.setBackgroundResource(R.drawable.icon_shelf_bg);
    } else if (isPressed()) {
      textDrawer.setColor(r.getColor(R.color.black));
    } else {
      textDrawer.setColor(r.getColor(R.color.grand_menu_text_color));
      // A grayed view with a button drawable keeps its background here, because the block below
      // sets the gray background.
      if (!grayed || buttonDrawable == null) {
        this.setBackgroundColor(Color.TRANSPARENT);
      }
    }
    
    int width = getWidth();
    int height = getHeight();
    String text = this.text;
    float fontSize = textSize;
    textDrawer.setTextSize(fontSize);
    int lineWidth = Math.round(textDrawer.measureWidth(text));
    fontSize = textSize;
    textDrawer.setTextSize(fontSize);
    int textHeight = Math.round(textDrawer.getTextHeight());
    // textWidth is the left margin that centers the line: a width of 100 and a line width of 60
    // give 20, so the text rect spans 20 to 80.
    int textWidth = (width - lineWidth) / 2;
    // The rect's top lies one text height above the bottom, so the label sits against the bottom
    // edge.
    Rect r2 = new Rect(textWidth, (height - textHeight), (width - textWidth), height);
    textDrawer.drawTextInRect(when, r2, this.text);

    Drawable button = buttonDrawable;
    if (button != null) {
      // A grayed, unchecked button gets the filter and the gray background; every other state
      // resets the filter.
      if (grayed && !isChecked()) {
        filter.apply(button);
        this.setBackgroundResource(R.drawable.icon_import_glay_nomal);
      }
      if (grayed && isChecked()) {
        filter.reset(button);
      }
      if (!grayed) {
        filter.reset(button);
      }

      final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
      final int height1 = button.getIntrinsicHeight();
      final int width1 = button.getIntrinsicWidth();
      // For example, with a view height of 120 and a drawable height of 48, BOTTOM gives y 72,
      // CENTER_VERTICAL gives 36, and any other gravity gives 0.
      switch (verticalGravity) {
        case Gravity.BOTTOM:
          y = getHeight() - height1;
          break;
        case Gravity.CENTER_VERTICAL:
          y = (getHeight() - height1) / 2;
          break;
        default:
          y = 0;
      }
      int x = (getWidth() - width1) / 2;
      button.setBounds(x, y, x + width1, y + height1);
      button.draw(when);
    }
  }

  @Override
  public void setButtonDrawable(Drawable drawable) {
    // The drawable is also kept in buttonDrawable because onDraw, which does not call
    // super.onDraw, draws it itself.
    super.setButtonDrawable(drawable);
    buttonDrawable = drawable;
  }
}
