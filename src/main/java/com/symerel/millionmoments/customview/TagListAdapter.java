/*
 * Supplies the rows of the tag list on the guide's tag page: each row shows a book's name, or the
 * untitled label when the name is null or empty, beside a tag icon tinted by row position.
 */
package com.symerel.millionmoments.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.TagColors;
import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

/**
 * Adapter used for showing label items in a list.
 */
final class TagListAdapter extends ArrayAdapter<Book> {

    public TagListAdapter(Guide2TagPageView guideContainer, Context context, ArrayList items) {
        super(context, R.layout.item_label_from_tutorial, items);
        this.page = guideContainer;

        // The raw list is taken as books unchecked; every element must be a Book or getView fails
        // with a ClassCastException.
        ArrayList<Book> arraylist = items;
        // The same list object backs the superclass, so the page's clear and add calls on the
        // adapter change what getView reads here.
        books = arraylist;
    }

    final Guide2TagPageView page;

    private ArrayList<Book> books;

    /** Inflater used for viewing entries in the list. */
    private LayoutInflater inflater = SystemServices.getLayoutInflater();

    /**
     * Shows the tag name (or an untitled label when empty) and a tag icon colored by position.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still holds the previous row's text and tint, so both are overwritten below
        // on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_label_from_tutorial, null);
        }

        TextView labelText = (TextView) convertView.findViewById(R.id.item_label_textview);
        String tagName = books.get(position).getName();
        if (TextUtils.isEmpty(tagName)) {
            labelText.setText(ScApp.getAppContext().getString(R.string.tag_untitled));
        } else {
            labelText.setText(tagName);
        }

        ImageView tagImage = (ImageView) convertView.findViewById(R.id.tag_image);
        // Tint depends only on position, so row 0 always gets colorFilterFor(0) whatever book it
        // shows.
        tagImage.setColorFilter(TagColors.colorFilterFor(position));
        tagImage.setImageResource(R.drawable.ui_list_tag_1);

        return convertView;
    }
}
