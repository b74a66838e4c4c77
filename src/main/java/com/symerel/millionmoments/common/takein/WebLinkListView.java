/*
 * Lists the available import sources through WebLinkAdapter and hands taps to
 * WebLinkItemClickListener. The same importItems array feeds both, so list positions match array
 * indices.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;

public final class WebLinkListView extends LinearLayout {

	public WebLinkListView(Context context, ImportSource[] importItems) {
		super(context);

		View root = SystemServices.getLayoutInflater().inflate(R.layout.import_weblink, null);

		addView(root);

		ListView listView = (ListView)findViewById(R.id.import_webLinkListView);
		WebLinkAdapter adapter = new WebLinkAdapter(getContext(), importItems);

		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WebLinkItemClickListener(this, importItems));
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Rebinding on every visibility change makes each row call getTitle and getStatus again,
		// so a status that changed while the list was hidden shows when it reappears.
		final ListView listView = (ListView)findViewById(R.id.import_webLinkListView);

		((ArrayAdapter)listView.getAdapter()).notifyDataSetChanged();
	}
}
