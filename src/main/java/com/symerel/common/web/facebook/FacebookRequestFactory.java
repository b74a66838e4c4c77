/*
 * Builds Graph API request steps for the shared media-service framework under service id 1. It
 * supports listing albums, listing photos, creating an album, uploading to the user's own id and
 * downloading pictures. Every other factory method throws UnsupportedOperationException. Each URL
 * embeds the token from loadStoredToken. Album and photo listings ask for 200 items and hand that
 * first-page URL to AlbumPageRequest or PhotoPageRequest.
 */
package com.symerel.common.web.facebook;

import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.DatedItemListener;
import com.symerel.common.web.EntryListener;
import com.symerel.common.web.HttpDownloadRequest;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.RecordListener;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

public final class FacebookRequestFactory extends MediaServiceBase {

	/**
	 * The token is read from the preferences on every request, so a login or logout after this
	 * client was built takes effect at once.
	 */
	public static String loadStoredToken() {
		// Returns null when nothing is stored, such as after clearSession.
		String encodedCurrent = new Preferences("{A7662730-2605-464A-A190-8FCCEC1AAAD3}").getString("{2925B677-C395-4CC6-8D34-8E21091CB46C}", null);
		String currentAccessToken = encodedCurrent != null ?
					AesCipher.decrypt(ByteEncoder.decode(encodedCurrent)) :
					null;
		return currentAccessToken;
	}
	
	public static void logout() {
		FacebookLoginActivity.clearSession();
	}

	@Override
    public final int getServiceId() {
        return 1;
    }

	@Override
	protected final HttpRequestStep createPageRequest(int offset, DatedItemListener callback) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createItemRequest(AlbumInfo album, String item, Procedure1<AlbumInfo> cb) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createUploadRequest(String album, File item, String title, Procedure1<String> cb) {
		// A non-null album throws. The photo goes to the user id that sign-in stored, so uploads
		// require a completed login.
		if (album != null)
			throw new UnsupportedOperationException();
		String accessToken = loadStoredToken();
		String userId = new Preferences("{A7662730-2605-464A-A190-8FCCEC1AAAD3}").getString("{4068F32E-1E77-4A8A-8892-4CF2CEFEAC79}", null);
		return new FacebookPhotoUpload(userId, accessToken, title, item, cb);
	}

	@Override
	protected final HttpRequestStep createRequest(String item, String serverUrl, BitmapKind format, File destination) {
		// An existing destination file returns null, so nothing is downloaded again.
		if (destination.exists()) {
			return null;
		}
		
		// With a BitmapKind, the given serverUrl is replaced by the item's picture URL. MINI
		// requests "thumbnail", LARGE requests "normal", and any other kind throws AssertionError.
		// With a null format, serverUrl is downloaded as given.
		if (format != null) {
			String type = null;
			switch (format) {
			case MINI:
				type = "thumbnail";
				break;
			case LARGE:
				type = "normal";
				break;
			default:
				throw new AssertionError();
			}
			serverUrl = String.format("https://graph.facebook.com/%s/picture?type=%s&access_token=%s", item, type, loadStoredToken());
		}

		return new HttpDownloadRequest(serverUrl, destination);
	}

	@Override
	protected final HttpRequestStep createNamedItemRequest(String owner, String item, Procedure1<AlbumInfo> cb) {
		if (owner != null)
			throw new UnsupportedOperationException();
		// FilenameUtils.getBaseName returns null only for null input, so this check rejects a null
		// album name. The full item string, not the base name, becomes the album name.
		String baseName = FilenameUtils.getBaseName(item);
		if (baseName == null)
			throw new UnsupportedOperationException();

		return new FacebookCreateAlbumRequest(this, item, cb);
	}

	@Override
	protected final HttpRequestStep createTextRequest(String item, Procedure1<String> cb) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createCountRequest(Procedure1<Integer> cb) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createEntriesRequest(String owner, EntryListener callback) {
		if (owner != null)
			throw new UnsupportedOperationException();
		
		String initialUrl = String.format("%sme/albums?limit=%d&fields=id,name,count,cover_photo,type&access_token=%s",
				"https://graph.facebook.com/", 200, loadStoredToken());
		return new AlbumPageRequest(this, initialUrl, callback);
	}

	@Override
	protected final HttpRequestStep createRecordsRequest(String collection, Integer optionalOffset, RecordListener callback) {
		// collection is the Graph id whose photos are listed, 200 per request.
		String initialUrl = String.format("%s%s/photos?limit=%d&access_token=%s", "https://graph.facebook.com/", collection, 200, loadStoredToken());
		return new PhotoPageRequest(this, initialUrl, callback, collection);
	}

	@Override
	public final String getRootFolderPath() {
		return null;
	}
	
}
