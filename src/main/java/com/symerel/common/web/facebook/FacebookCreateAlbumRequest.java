/*
 * Creates a named photo album for the signed-in user through the Graph API in one round trip.
 * buildRequest posts the album name, an empty message and the stored access token. handleResponse
 * reads the new album's id from the JSON reply and passes an AlbumInfo to the callback. It then
 * returns null, which ends the request chain.
 */
package com.symerel.common.web.facebook;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

final class FacebookCreateAlbumRequest implements HttpRequestStep {

	final FacebookRequestFactory owner;

	private final String albumName;

	private final Procedure1<AlbumInfo> callback;

	FacebookCreateAlbumRequest(FacebookRequestFactory owner, String albumName, Procedure1<AlbumInfo> callback) {
		this.owner = owner;
		this.albumName = albumName;
		this.callback = callback;
	}

	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws ServerException {
		String json = HttpResponses.toStringBody(response);
		try {
			JSONObject doc = new JSONObject(json);
			String id = doc.getString("id");
			// The AlbumInfo combines the id the server returned with the name this request sent;
			// it does not use a name echoed back in the reply.
			callback.apply(new AlbumInfo(id, true, albumName));
		}
		catch (JSONException e) {
			// A reply with no string "id", such as an error object or a body that isn't JSON,
			// becomes a ServerException carrying the raw body, and the callback is not called.
			throw new ServerException(json);
		}
		return null;
	}

	@Override
	public final HttpRequestBase buildRequest() {
		try {
			HttpPost request = new HttpPost(String.format("https://graph.facebook.com/me/albums?access_token=%s", FacebookRequestFactory.loadStoredToken()));
			List<NameValuePair> body = new ArrayList<NameValuePair>(2);
			body.add(new BasicNameValuePair("name", albumName));
			body.add(new BasicNameValuePair("message", ""));
			request.setEntity(new UrlEncodedFormEntity(body));
			return request;
		}
		catch (UnsupportedEncodingException neverHappens) {
			throw new AssertionError();
		}
	}

}
