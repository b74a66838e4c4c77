/*
 * Pages through an album listing. Each step GETs its URL, parses the JSON body into
 * FacebookDtoAlbum.Response, and passes every album's id, name and count to the EntryListener. It
 * then returns a new step for the paging.next URL. The caller runs steps until handleResponse
 * returns null, which happens when the response has no paging object or no next link. The parent
 * factory and the listener are carried unchanged into every following page.
 */
package com.symerel.common.web.facebook;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.EntryListener;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("synthetic-access")
final class AlbumPageRequest implements HttpRequestStep {

	final FacebookRequestFactory 	parent;
	private final EntryListener listener;
	
	/**
	 * Set once per page; the next page gets a fresh instance rather than a reassigned url.
	 */
	String url;
	

	/**************************************************************************
	 * コンストラクタ
	 * @param parent
	 * @param url
	 * @param listener
	 **************************************************************************/
	public AlbumPageRequest(FacebookRequestFactory parent, String url, EntryListener listener) {
		this.parent		= parent;
		this.listener	= listener;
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
			final FacebookDtoAlbum.Response resp = new FacebookDtoAlbum.Response(json);

			// レスポンスデータの読み込み
			for (FacebookDtoAlbum.Response.Data d : resp.data) {
				// コレクションに情報を依頼
				this.listener.onItem(d.id, d.name, d.count);
			}
			
			// 次ページがある場合は次のリクエストを返す
			if (resp.paging == null) {
				return nextStep;
			}
			if (resp.paging.next == null) {
				return nextStep;
			}
			
			// The same parent and listener go into the next step, so every page reports to one
			// listener.
			nextStep = new AlbumPageRequest(this.parent, resp.paging.next, this.listener);
		}
		catch (JSONException e) {
			// A body that does not parse as the expected JSON is reported with the raw body as the
			// exception message.
			throw new ServerException(body);
		}
		
		return nextStep;
	}
	
	

}
