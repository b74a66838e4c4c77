/*
 * Reads Object.PublicUrl from an attribute response and passes the string to the callback.
 * AttributeProtocol calls it with the parsed body and turns a missing member's JSONException into
 * ServerException.
 */
package com.symerel.common.web.yahoobox;

import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.lang.collect.JsonReader;

final class PublicUrlCallback implements JsonReader {
	final YahooBoxClient owner;
	private final Procedure1 urlCallback;
	
	PublicUrlCallback(YahooBoxClient owner, Procedure1 callback) {
		this.owner = owner;
		this.urlCallback = callback;
	}
	
	@Override
	public final void readJson(JSONObject json) throws JSONException {
		JSONObject obj = json.getJSONObject("Object");
		String publicUrl = obj.getString("PublicUrl");
		urlCallback.apply(publicUrl);
	}
	
}
