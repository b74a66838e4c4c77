/*
 * Radio button that paints its own label, centred along the bottom edge, and then its button
 * drawable, centred horizontally. Each onDraw picks the text colour and background from the
 * checked and pressed state and the showDrawable flag. When the flag is on and the button is
 * unchecked, drawableHelper highlights the drawable; otherwise it resets it. The background is
 * changed from inside onDraw, not from state callbacks.
 */
package com.symerel.millionmoments.core.view;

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

import com.symerel.common.LabelPaint;
import com.symerel.millionmoments.core.ColorIds;
import com.symerel.millionmoments.core.DimenIds;
import com.symerel.millionmoments.core.DrawableIds;
import com.symerel.millionmoments.core.StyleableIds;

public class GrandMenuView extends RadioButton {

	private String label;

	private Drawable buttonDrawable;

	private boolean showDrawable;

	private LabelPaint paint;

	/**
	 * Bound to this view; highlight and reset act on buttonDrawable during each draw.
	 */
	ButtonDrawableHelper drawableHelper = new GrandMenuDrawableHelper(this);

	public GrandMenuView(final Context context) {
		super(context);
	}

	public GrandMenuView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.GrandMenuView);
		// Only this constructor reads attributes: index 0 is the label and index 1 is the flag,
		// default false. The other constructors leave label null and the flag false.
		label = ta.getString(0);
		showDrawable = ta.getBoolean(1, false);
	}

	public GrandMenuView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setShowDrawable(final boolean showDrawable) {
		this.showDrawable = showDrawable;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final Resources r = super.getContext().getResources();

		final int textSize = r.getDimensionPixelSize(DimenIds.grand_menu_text_size);
		// Created once, on the first draw; its colour is overwritten on every draw below.
		if (paint == null) {
			paint = new LabelPaint(Color.BLACK, textSize);
		}

		// Checked takes precedence over pressed. Pressed changes only the text colour, so it keeps
		// whatever background was last set.
		if (super.isChecked()) {
			paint.setColor(r.getColor(ColorIds.grand_menu_text_selected));
			super.setBackgroundResource(DrawableIds.grand_menu_checked_background);
		} else if (super.isPressed()) {
			paint.setColor(r.getColor(ColorIds.grand_menu_text_selected));
		} else {
			paint.setColor(r.getColor(ColorIds.grand_menu_text_normal));
			// With a drawable shown, the background is left for the highlight step below to set.
			if (!showDrawable || buttonDrawable == null) {
				super.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		final int w = super.getWidth();
		final int h = super.getHeight();

		paint.setTextSize(textSize);
		final int textW = Math.round(paint.measureWidth(label));
		paint.setTextSize(textSize);
		final int textH = Math.round(paint.getLineHeight());
		// Centres the text. For example, w=120 and textW=60 give paddingX=30 and a rect from 30 to
		// 90. Text wider than w makes paddingX negative.
		final int paddingX = (w - textW) / 2;

		final Rect textArea = new Rect(paddingX, h - textH, w - paddingX, h);

		paint.drawText(canvas, textArea, label);

		if (buttonDrawable != null) {
			// Highlighting sets the background here, so an unchecked button with the flag
			// on shows the highlight background.
			if (showDrawable && !super.isChecked()) {
				drawableHelper.highlight(buttonDrawable);
				super.setBackgroundResource(DrawableIds.grand_menu_highlight_background);
			}
			
			// Only the unchecked state with the flag on stays highlighted; checked, or flag off,
			// restores the drawable.
			if (showDrawable && super.isChecked()) {
				drawableHelper.reset(buttonDrawable);
			}

			if (!showDrawable) {
				drawableHelper.reset(buttonDrawable);
			}

			int verticalGravity = super.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int height = buttonDrawable.getIntrinsicHeight();
			final int width = buttonDrawable.getIntrinsicWidth();

			int y = 0;

			// With height 100 and a drawable 40 high, BOTTOM gives y=60 and CENTER_VERTICAL gives
			// 30. Any other gravity, such as TOP, keeps y=0.
			switch (verticalGravity) {
			case Gravity.BOTTOM:
				y = super.getHeight() - height;
				break;
			case Gravity.CENTER_VERTICAL:
				y = (super.getHeight() - height) / 2;
				break;
			}

			// Always centred horizontally, whatever the horizontal gravity.
			int offset = (super.getWidth() - width) / 2;

			buttonDrawable.setBounds(offset, y, offset + width, y + height);
			buttonDrawable.draw(canvas);
		}
	}

	@Override
	public void setButtonDrawable(final Drawable drawable) {
		super.setButtonDrawable(drawable);
		// Kept so onDraw can position and draw the drawable itself.
		buttonDrawable = drawable;
	}

}
