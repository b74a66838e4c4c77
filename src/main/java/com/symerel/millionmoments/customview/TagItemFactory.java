/*
 * Builds a settings row for one book's tag: it inflates the tag layout, looks the book up in the
 * database by the stored index, shows its name and tints the tag image with the colour for that
 * index.
 */
package com.symerel.millionmoments.customview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.TagColors;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

final class TagItemFactory implements PageViewFactory {

	private final int bookIndex;

	TagItemFactory(int bookIndex) {
		super();
		this.bookIndex = bookIndex;
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// 表示属性のタグの項目
		View result = inflater.inflate(R.layout.item_label_for_settings_tags, null);
		TextView tv = (TextView)result.findViewById(R.id.item_label_textview);
		ImageView iv = (ImageView)result.findViewById(R.id.tag_image);
		
		AppDatabase db = new AppDatabase();
		Book book = db.findBookById(this.bookIndex);
		// A null or empty name falls back to the localized untitled label.
		tv.setText(TextUtils.isEmpty(book.name) ? ScApp.getAppContext().getString(R.string.tag_untitled) : book.name);
		
		// The same index selects both the book and its tint, so a row's colour follows the book
		// id.
		iv.setColorFilter(TagColors.colorFilterFor(this.bookIndex));
		iv.setImageResource(R.drawable.ui_list_tag_1);

		return result;
	}

}
