/*
 * Layout, inflated from XML, that creates its own OK and Cancel buttons with the same background
 * and text colour and adds them with equal weight. The buttons are public fields so that a host
 * such as TagSelectDialog can set their listeners and texts.
 */
package com.symerel.millionmoments.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;

public class PositiveNegativeButtons extends LinearLayout{
	
	public Button okButton;
	public Button cancelButton;
	public PositiveNegativeButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		okButton = new Button(context);
		cancelButton = new Button(context);
		okButton.setBackgroundResource(R.drawable.normal_btn_selector);
		okButton.setTextColor(getResources().getColor(R.color.guide_button_text_color));
		cancelButton.setBackgroundResource(R.drawable.normal_btn_selector);
		cancelButton.setTextColor(getResources().getColor(R.color.guide_button_text_color));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a weight of 1 on each, the two buttons share the layout's space equally.
		layoutParams.weight = 1.0f;
		
		// On API level 13 or lower OK is added first; otherwise Cancel comes first.
		boolean portLandSwap = Build.VERSION.SDK_INT <= 13;
		if( portLandSwap ){
			addView(okButton, layoutParams);
			addView(cancelButton, layoutParams);
		} else {
			addView(cancelButton, layoutParams);
			addView(okButton, layoutParams);
		}
		okButton.setText(ScApp.getAppContext().getString(R.string.ok));
		cancelButton.setText(ScApp.getAppContext().getString(R.string.cancel));
	}
}
