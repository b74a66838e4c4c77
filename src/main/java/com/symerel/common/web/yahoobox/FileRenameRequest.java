/*
 * Builds a POST to the file endpoint for one UniqId, with rename=0 and the UTF-8 JSON body
 * {"Object":{"Name":newName}}. No auth header is added here; PathLookupProtocol adds it before
 * sending one of these per path segment.
 */
package com.symerel.common.web.yahoobox;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

final class FileRenameRequest {
	
	static HttpRequestBase buildRenameRequest(String fileUniqId, String newName) {
		String endpointUrl = String.format(
				"https://ex.box.yahooapis.jp/v1/file/%s/%s?output=json&rename=%d",
				YahooAuth.getIdToken(), fileUniqId, 0);
		
		HttpPost postRequest = new HttpPost(endpointUrl);
		JSONObject metaInfoJson = new JSONObject();
		JSONObject objectNameJson = new JSONObject();
		try {
			objectNameJson.put("Name", newName);
			metaInfoJson.put("Object", objectNameJson);
		} catch (JSONException e) {
			// Putting a string under a fixed key is not expected to fail, so a JSONException here
			// is treated as impossible.
			throw new AssertionError();
		}
		StringEntity stringEntity;
		try {
			stringEntity = new StringEntity(metaInfoJson.toString(), "UTF-8");
		} catch (UnsupportedCharsetException e) {
			throw new AssertionError();
		}
		postRequest.setEntity(stringEntity);
		
		return postRequest;
	}
	
}
