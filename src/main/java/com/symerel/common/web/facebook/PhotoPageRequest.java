/*
 * Pages through the photos of one album. Each step GETs its URL, parses the body into
 * FacebookDtoPhoto.Response, and reports every photo to the RecordListener together with the album
 * id the step was built with. A further step for paging.next is returned only when the page held
 * exactly 200 photos. Otherwise handleResponse returns null and the caller's loop ends.
 */
package com.symerel.common.web.facebook;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.RecordListener;
import com.symerel.common.web.ServerException;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("synthetic-access")
final class PhotoPageRequest implements HttpRequestStep {

	final FacebookRequestFactory 	parent;
	private final RecordListener 	listener;
	
	String url;
	/**
	 * Never read from the response; it is copied into each following page so that every record
	 * names the album it came from.
	 */
	private final String albumId;
	

	/**************************************************************************
	 * コンストラクタ
	 * @param parent
	 * @param url
	 * @param listener
	 * @param albumId
	 **************************************************************************/
	public PhotoPageRequest(FacebookRequestFactory parent, String url, RecordListener listener, String albumId) {
		this.parent		= parent;
		this.listener	= listener;
		this.albumId	= albumId;
		this.url		= url;
	}

	
	/**************************************************************************
	 * リクエストを発行します。
	 * @return HTTPリクエスト
	 **************************************************************************/
	@Override
	public HttpRequestBase buildRequest() {
		return new HttpGet(this.url);
	}


	/**************************************************************************
	 * レスポンス受理を行います。
	 * @param response
	 **************************************************************************/
	@Override
	public HttpRequestStep handleResponse(HttpResponse response) throws ServerException {
		HttpRequestStep nextStep = null;
		
		// レスポンスデータを取得
		String body	= HttpResponses.toStringBody(response);
		
		try {
			JSONObject json = new JSONObject(body);
			final FacebookDtoPhoto.Response resp = new FacebookDtoPhoto.Response(json);

			// レスポンスデータの読み込み
			for (FacebookDtoPhoto.Response.Data d : resp.data) {
				// The file name joins the photo id with the extension of its picture URL: id 123
				// and a picture ending in photo_n.jpg give "123.jpg". A picture URL with no dot
				// yields an empty extension, giving "123.".
				String fileName = String.format("%s.%s", d.id, FilenameUtils.getExtension(d.picture));

				// コレクションに情報を依頼
				this.listener.onRecord(this.albumId, d.id, fileName, d.width, d.height, d.created_time, d.source, d.name);
			}


			// 200件ちょうどで次ページがある場合は次のリクエストを返す
			if (resp.paging == null) {
				return nextStep;
			}
			// A short page ends paging even when a next link is present: 200 items continue, while
			// 199 or 0 stop.
			if (resp.data.length != 200) {
				return nextStep;
			}
			if (resp.paging.next == null) {
				return nextStep;
			}
			
			nextStep = new PhotoPageRequest(this.parent, resp.paging.next, this.listener, this.albumId);
		}
		catch (JSONException e) {
			// Malformed JSON, or a missing required key, surfaces as ServerException carrying the
			// raw body.
			throw new ServerException(body);
		}
		
		return nextStep;
	}
	
	

}
