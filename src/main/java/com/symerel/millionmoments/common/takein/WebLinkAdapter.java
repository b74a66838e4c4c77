/*
 * Shows each ImportSource as a row of the item_web_link layout, with getTitle as the service name
 * and getStatus as the user name. Recycled rows are refilled instead of inflated again.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;

final class WebLinkAdapter extends ArrayAdapter<ImportSource> {

    public WebLinkAdapter(Context context, ImportSource[] importItems) {
        super(context, R.layout.import_weblink, importItems);
    }

    @Override
    public final View getView(int position, View row, ViewGroup parent) {
    	if (row == null) {
    		LayoutInflater inflater = SystemServices.getLayoutInflater();
    		row = inflater.inflate(R.layout.item_web_link, parent, false);
    	}
    	
    	ImportSource item = getItem(position);
    	TextView serviceName = (TextView)row.findViewById(R.id.importWebLinkServiceName);
    	TextView userName = (TextView)row.findViewById(R.id.importWebLinkUserName);

    	// Both values are read each time a row is bound, so a notifyDataSetChanged call from
    	// WebLinkListView picks up a changed title or status.
    	serviceName.setText(item.getTitle());
    	userName.setText(item.getStatus());
    	
    	return row;
    }
}
