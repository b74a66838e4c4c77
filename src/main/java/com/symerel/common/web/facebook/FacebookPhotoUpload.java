/*
 * Uploads one image file to a Graph API photos edge in a single step. buildRequest sends a
 * multipart POST with the file under "source" and an optional "message". handleResponse passes the
 * new picture id to the callback and returns null to end the chain. The target id and token are
 * fixed at construction, while the other requests read the token when they build.
 */
package com.symerel.common.web.facebook;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

final class FacebookPhotoUpload implements HttpRequestStep {

	private final File photoFile;

	private final String message;

	private final String accessToken;

	private final String albumId;

	private final Procedure1<String> callback;

	FacebookPhotoUpload(String albumId, String accessToken, String message, File image, Procedure1<String> callback) {
		this.albumId = albumId;
		this.accessToken = accessToken;
		this.message = message;
		this.photoFile = image;
		this.callback = callback;
	}

	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws ServerException {
		String json = HttpResponses.toStringBody(response);
		try {
			JSONObject doc = new JSONObject(json);
			String pictureId = doc.getString("id");
			// The reply must hold both "id" and "post_id" as strings. A missing one throws
			// JSONException, which becomes a ServerException with the raw body, and the callback
			// is not called.
			String postId = doc.getString("post_id");
			callback.apply(pictureId);
		}
		catch (JSONException e) {
			throw new ServerException(json);
		}
		return null;
	}

	@Override
	public final HttpRequestBase buildRequest() {
		HttpPost request = new HttpPost(String.format("https://graph.facebook.com/%s/photos?access_token=%s", albumId,
				accessToken));
		try {
			MultipartEntity body = new MultipartEntity();

			// A null message leaves the part out entirely instead of sending an empty field.
			if (message != null) {
				body.addPart("message", new StringBody(message, Charset.forName("UTF-8")));
			}

			body.addPart("source", new FileBody(photoFile, photoFile.getName()));
			request.setEntity(body);

			return request;
		}
		catch (UnsupportedEncodingException neverHappens) {
			throw new AssertionError();
		}
	}

}
