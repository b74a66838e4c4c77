/*
 * Reports directory entries from a listing page to an EntryListener, passing each entry's UniqId
 * and Path with a null third argument. Entries whose Type is not "dir" are skipped, and a missing
 * Type, UniqId or Path throws JSONException.
 */
package com.symerel.common.web.yahoobox;

import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.web.EntryListener;

final class DirectoryVisitor implements JsonVisitor {
	final YahooBoxClient owner;
	private final EntryListener directoryCallback;
	
	DirectoryVisitor(YahooBoxClient owner, EntryListener directoryCallback) {
		this.owner = owner;
		this.directoryCallback = directoryCallback;
	}
	
	@Override
	public final void visit(JSONObject json) throws JSONException {
		String type = json.getString("Type");
		if (type.equals("dir")) {
			String scopeId = json.getString("UniqId");
			final String path = json.getString("Path");
			directoryCallback.onItem(scopeId, path, null);
		}
	}
	
}
