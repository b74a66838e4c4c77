/*
 * Builds one row per Book for the tag dialog, showing the name, a tag icon tinted by the Book's id
 * through TagColors, and a checkbox that mirrors the ListView's checked state rather than holding
 * its own.
 */
package com.symerel.millionmoments.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.Book;

final class TagListAdapter extends ArrayAdapter<Book> {

	final TagSelectDialog dialog;
	
    private Book[] books;
    private int layoutRes = R.layout.select_tag_item;
    
    public TagListAdapter(TagSelectDialog dialog, Context context, Book[] books) {
        super(context, R.layout.select_tag_item, books);
        this.dialog = dialog;
        this.books = books;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
        if (convertView == null) {
        	// Reuses a recycled row when one is given; new rows are inflated without a parent.
        	convertView = SystemServices.getLayoutInflater().inflate(layoutRes, null);
        } 
        
        TextView textView = (TextView) convertView.findViewById(R.id.item_label_textview);
        ImageView image = (ImageView) convertView.findViewById(R.id.tag_image);
        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.tag_checkbox);

        textView.setText(books[position].getName());

        // The id must be a valid palette index, and the tint is set before the image.
        image.setColorFilter(TagColors.colorFilterFor(books[position].getId()));
        image.setImageResource(R.drawable.ui_list_tag_1);
        
        // Display only: the dialog reads checks from the ListView, and TagItemClickListener
        // refreshes the rows after each tap.
        checkbox.setChecked(dialog.listView.isItemChecked(position));
        
        return convertView;
    }

}
