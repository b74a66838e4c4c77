/*
 * Builds a list row with a title and an optional subtitle from a two-line layout.
 */
package com.symerel.millionmoments.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.symerel.millionmoments.R;

final class TwoLineItemFactory implements PageViewFactory {

	private final String title;
	private final String subtitle;
	
	TwoLineItemFactory(String title, String subtitle) {
		super();
		this.title = title;
		this.subtitle = subtitle;
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// ２行テキストの項目
		View result = inflater.inflate(R.layout.two_line_list_item, null);
		TextView tv1 = (TextView)result.findViewById(R.id.text_1);
		TextView tv2 = (TextView)result.findViewById(R.id.text_2);
		tv1.setText(title);
		// A null subtitle hides the second line with GONE, while an empty string keeps that view
		// visible with no text.
		if (subtitle != null) {
			tv2.setText(subtitle);
		} else {
			tv2.setVisibility(View.GONE);
		}
		return result;
	}

}
