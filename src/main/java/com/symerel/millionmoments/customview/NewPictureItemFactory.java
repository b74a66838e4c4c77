/*
 * Builds the settings row for showing recently published pictures: it inflates the row layout,
 * sets the title and description given at construction, and ticks the checkbox from the stored
 * preference each time the view is created.
 */
package com.symerel.millionmoments.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppPreferences;

final class NewPictureItemFactory implements PageViewFactory {

	/*
	 * Instance fields
	 */
	
	private final String title;
	private final String description;

	/*
	 * Construction and initialization
	 */

	NewPictureItemFactory(String title, String description) {
		super();
		this.title = title;
		this.description = description;
	}
	
	/*
	 * Support
	 */
	
	@Override
	public View createView(LayoutInflater inflater) {
		// 最近公開のされた写真の支持の設定
		View result = inflater.inflate(R.layout.item_label_for_settings_newpicture, null);
		CheckBox cb = (CheckBox)result.findViewById(R.id.newpicture_checkBox);
		TextView t1 = (TextView)result.findViewById(R.id.newpicture_textView);
		TextView t2 = (TextView)result.findViewById(R.id.newpicture_textView2);

		t1.setText(this.title);
		t2.setText(this.description);
		// Nothing here listens to the checkbox; it only mirrors the stored value at the moment the
		// row is created.
		cb.setChecked(AppPreferences.isNewlyArrivedPictures());

		return result;
	}

}
