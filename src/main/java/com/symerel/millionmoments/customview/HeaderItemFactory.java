/*
 * Builds a settings list row for a group header by inflating a header layout and putting the label
 * given at construction into its single text view.
 */
package com.symerel.millionmoments.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.symerel.millionmoments.R;

final class HeaderItemFactory implements PageViewFactory {

	private final String text;

	HeaderItemFactory(String text) {
		this.text = text;
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// ヘッダ項目は、グループ名のみ
		View result = inflater.inflate(R.layout.item_label_for_settings_header, null);
		TextView tv = (TextView)result.findViewById(R.id.textView);
		tv.setText(text);

		return result;
	}

}
