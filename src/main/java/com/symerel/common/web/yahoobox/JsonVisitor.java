/*
 * Callback that FileListPageProtocol invokes once for each entry object of a listing page.
 */
package com.symerel.common.web.yahoobox;

import org.json.JSONException;
import org.json.JSONObject;

interface JsonVisitor {
	void visit(JSONObject json) throws JSONException;
}
