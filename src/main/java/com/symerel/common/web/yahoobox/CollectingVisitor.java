/*
 * Records the UniqId of each entry it visits in visitedIds, in arrival order, and then forwards
 * the entry to the wrapped visitor. RecursiveDirectoryProtocol drains visitedIds as its queue of
 * directories still to list.
 */
package com.symerel.common.web.yahoobox;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

final class CollectingVisitor implements JsonVisitor {
	LinkedList<String> visitedIds = new LinkedList<>();
	JsonVisitor nextVisitor;
	
	CollectingVisitor(JsonVisitor visitor) {
		this.nextVisitor = visitor;
	}
	
	@Override
	public final void visit(JSONObject json) throws JSONException {
		String name = json.getString("Name");
		String uniqId = json.getString("UniqId");
		String.format("RecursiveDirectoryProtocol.onVisit: [%s] %s", name, uniqId);
		
		visitedIds.add(uniqId);
		nextVisitor.visit(json);
	}
	
}
