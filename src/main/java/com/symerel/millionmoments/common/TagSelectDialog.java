/*
 * Lets the user pick tags from the Books returned by AppDatabase.listBooksExceptAll and reports
 * the ids of the checked rows through a TagSelectionCallback. onCreate builds the view and
 * attaches the OK, Cancel and item listeners once, while onStart reloads the tags and installs a
 * fresh adapter each time the dialog is shown. The listeners read listView, tags, adapter and
 * callback directly. List position i matches tags.get(i) because the adapter is built from tags in
 * order.
 */
package com.symerel.millionmoments.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ListView;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;

import java.util.ArrayList;

public final class TagSelectDialog extends Dialog {

	private Context context;
	TagSelectionCallback callback;
	public TagSelectDialog(Context context, TagSelectionCallback callback) {
		super(context, R.style.CustomDialogTheme);
		this.context = context;
		this.callback = callback;
	}

	ListView listView;
	
	ArrayList<Book> tags;
	
	TagListAdapter adapter;
	
	final int countCheckedItems(){
		int count = 0;
		
		// Scans every row, so each call costs one check per row.
		for( int i=0; i<listView.getCount(); ++i )
			if( listView.isItemChecked(i) )
				++ count;
				
		return count;
	}
		
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which fixes the window's features.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.select_tag);

		
		PositiveNegativeButtons buttons = (PositiveNegativeButtons) findViewById(R.id.positive_negative_buttons);
		buttons.okButton.setText(ScApp.getAppContext().getString(R.string.ok));
		buttons.cancelButton.setText(ScApp.getAppContext().getString(R.string.cancel));
		buttons.okButton.setOnClickListener(new TagSelectOkListener(this));
		buttons.cancelButton.setOnClickListener( new TagSelectCancelListener(this));
				
		listView = (ListView) this.findViewById(R.id.select_tag_listview);
		listView.setOnItemClickListener(new TagItemClickListener(this));
	}
	
	@Override
	protected final void onStart() {
		AppDatabase client = new AppDatabase();

		tags = client.listBooksExceptAll();

		for (Book book : tags) {

			if (TextUtils.isEmpty(book.getName())) {
				// The untitled label replaces empty names only on the loaded objects.
				book.name = ScApp.getAppContext().getString(R.string.tag_untitled);
			}
		}

		adapter = new TagListAdapter(this, context, tags.toArray(new Book[0]));
		listView.setAdapter(adapter);
	}
}
