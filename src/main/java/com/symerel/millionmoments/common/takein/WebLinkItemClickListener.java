/*
 * On a tap, clears the stored photo-collection album id and starts loading the tapped source's
 * list. WebPhotoCollector throws if that id is null when it imports, so a value must be stored
 * again before any pictures are collected.
 */
package com.symerel.millionmoments.common.takein;

import android.view.View;
import android.widget.AdapterView;

import com.symerel.millionmoments.core.AppPreferences;

final class WebLinkItemClickListener implements AdapterView.OnItemClickListener {

	final WebLinkListView owner;
    private final ImportSource[] importItems;

    WebLinkItemClickListener(WebLinkListView owner, ImportSource[] importItems) {
		this.owner = owner;
		this.importItems = importItems;
    }
    
	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppPreferences.putInteger("KEY_ALBUM_ID_PHOTO_COLLECTION", null);

		ImportSource source = importItems[position];

		source.loadList();
    }
}
