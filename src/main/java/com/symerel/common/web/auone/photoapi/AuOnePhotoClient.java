/*
 * Connects the au one photo API to the shared MediaServiceBase request-step model. Each factory
 * method returns the step object that builds and reads one kind of call, and the kinds this
 * service lacks throw. The access token is kept in private shared preferences, encrypted with
 * AesCipher and encoded with ByteEncoder. signRequest adds it as a Bearer header to each request
 * the steps build.
 */
package com.symerel.common.web.auone.photoapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.DatedItemListener;
import com.symerel.common.web.EntryListener;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.RecordListener;

import java.io.File;

import org.apache.http.client.methods.HttpRequestBase;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/**
 * Media service client for the au one photo API: the photo list by pages, its count, and the
 * download of each photo's thumbnail and large picture.
 */
public final class AuOnePhotoClient extends MediaServiceBase {

	/**
	 * The access token is kept encrypted, as hex, next to the expiry the token fetch stores.
	 */
	private static final String PREF_FILE = "auone_photoapi_pref";
	private static final String PREF_ACCESS_TOKEN = "access_token";

	private static SharedPreferences preferences() {
		return ScApp.getAppContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when no token is stored.
	 */
	public static String getAccessToken() {
		String stored = preferences().getString(PREF_ACCESS_TOKEN, null);
		// Reverses setAccessToken by decoding the stored text and then decrypting it.
		return stored != null ? AesCipher.decrypt(ByteEncoder.decode(stored)) : null;
	}

	/**
	 * null clears the stored token.
	 */
	public static void setAccessToken(String accessToken) {
		SharedPreferences.Editor editor = preferences().edit();
		if (accessToken != null) {
			editor.putString(PREF_ACCESS_TOKEN, ByteEncoder.encode(AesCipher.encrypt(accessToken)));
		} else {
			editor.remove(PREF_ACCESS_TOKEN);
		}
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		editor.commit();
	}

	/**
	 * Adds the access token to the request and returns the same request.
	 */
	static HttpRequestBase signRequest(HttpRequestBase request) {
		// The token is read from preferences on every call, so a token saved with setAccessToken
		// applies to the next request built.
		request.setHeader("Authorization", "Bearer " + getAccessToken());
		return request;
	}

	@Override
	public final int getServiceId() {
		return 3;
	}

	@Override
	protected final HttpRequestStep createPageRequest(int page, DatedItemListener listener) {
		// Each page gets a new handler that carries its page number and the listener that receives
		// the dated items.
		return new DatedPhotoListHandler(this, page, listener);
	}

	@Override
	protected final HttpRequestStep createRequest(String mediaId, String ignored, BitmapKind kind, File file) {
		// The second id is not used; only the media id, the wanted bitmap kind and the target file
		// shape the download.
		return new MimeThumbnailLoader(this, mediaId, kind, file);
	}

	@Override
	protected final HttpRequestStep createCountRequest(Procedure1<Integer> handleResult) {
		// Counting needs no client state, so this client is not passed to the handler.
		return new TakenDateCountHandler(handleResult);
	}

	@Override
	protected final HttpRequestStep createRecordsRequest(String pathID, Integer startOffset, RecordListener listener) {
		// The path id and the start offset are both ignored; the record search always starts at
		// page 1.
		return new SearchPageHandler(this, 1, listener);
	}

	@Override
	protected final HttpRequestStep createItemRequest(AlbumInfo item, String serviceId, Procedure1<AlbumInfo> handleResult) {
		// This service has no item, named item, text, upload or entry calls and no root folder
		// path; each of these throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createNamedItemRequest(String itemId, String serviceId, Procedure1<AlbumInfo> handleResult) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createTextRequest(String serviceId, Procedure1<String> handleResult) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createUploadRequest(String serviceId, File attachment, String comment, Procedure1<String> handleResult) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createEntriesRequest(String serviceId, EntryListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String getRootFolderPath() {
		throw new UnsupportedOperationException();
	}
}
