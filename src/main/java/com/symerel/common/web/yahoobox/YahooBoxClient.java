/*
 * Adapts this storage service to MediaServiceBase. Each create method returns the first
 * HttpRequestStep of a chain built from this package's protocols, or null when there is nothing to
 * send. Page and count requests are not supported. Null scopes default to YahooAuth's root scope,
 * and the static helpers pass straight through to YahooAuth.
 */
package com.symerel.common.web.yahoobox;

import android.text.TextUtils;

import com.symerel.common.lang.collect.JsonReader;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.DatedItemListener;
import com.symerel.common.web.EntryListener;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.RecordListener;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

public final class YahooBoxClient extends MediaServiceBase {
	
	public static String getRootDirectory() {
		return YahooAuth.getScope();
	}
	
	public static void clearSession() {
		YahooAuth.clearSession();
	}
	
	@Override
	public final int getServiceId() {
		return 4;
	}
	
	@Override
	protected final HttpRequestStep createPageRequest(int pageIndex, DatedItemListener listener) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected final HttpRequestStep createItemRequest(AlbumInfo current, String relativePath, Procedure1<AlbumInfo> callback) {
		return new FindFileProtocol(current, relativePath, callback);
	}
	
	@Override
	protected final HttpRequestStep createUploadRequest(String remoteDirectory, File local, String filter, Procedure1<String> tokenCallback) {
		// Only a null filter is accepted; any non-null filter throws
		// UnsupportedOperationException.
		if (filter != null) throw new UnsupportedOperationException();
		
		return new UploadFileProtocol(remoteDirectory, local, tokenCallback);
	}
	
	@Override
	protected final HttpRequestStep createRequest(String uniqId, String path, BitmapKind dpiKind, File destination) {
		// An existing destination file means no download, and the method returns null. Otherwise
		// MINI maps to the square type, LARGE to screen, a null kind to a null type, and any other
		// kind throws AssertionError.
		if (!destination.exists()) {
			API_Download$Thumb_type type = null;
			if (dpiKind != null) {
				switch (dpiKind) {
				case MINI:
					type = API_Download$Thumb_type.square;
					break;
				case LARGE:
					type = API_Download$Thumb_type.screen;
					break;
				default:
					throw new AssertionError();
				}
			}
			return new FileDownloadProtocol(uniqId, type, destination);
		}
		return null;
	}
	
	@Override
	protected final HttpRequestStep createNamedItemRequest(String baseScope, String relativePath, Procedure1<AlbumInfo> callback) {
		String startScope = baseScope != null ? baseScope : YahooAuth.getScope();
		final List items = new LinkedList();
		// Example: "/a//b/" splits into "", "a", "", "b", and only [a, b] is kept. A path with no
		// non-empty segment returns null, so the callback is never called. PathLookupProtocol
		// removes entries from this list as it resolves them.
		final String[] tokens = relativePath.split("/");
		for (String s : tokens) {
			if (!TextUtils.isEmpty(s)) {
				items.add(s);
			}
		}
		
		return items.size() == 0 ? null : new PathLookupProtocol(startScope, items, callback);
	}
	
	@Override
	protected final HttpRequestStep createTextRequest(String uniqId, Procedure1<String> callback) {
		JsonReader jsonReader = new PublicUrlCallback(this, callback);
		HttpRequestStep result = new AttributeProtocol(uniqId, jsonReader);
		// The wrapping makes PublicSharingProtocol run first. Its response hands over to
		// AttributeProtocol, whose reader passes Object.PublicUrl to the callback.
		result = new PublicSharingProtocol(uniqId, result);
		return result;
	}
	
	@Override
	protected final HttpRequestStep createCountRequest(Procedure1<Integer> integer) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected final HttpRequestStep createEntriesRequest(String startScope, EntryListener listener) {
		String scope = startScope != null ? startScope : YahooAuth.getScope();
		JsonVisitor visitor = new DirectoryVisitor(this, listener);
		return API_FileList.createList(scope, API_FileList$Filter.DirectoryRecursive, visitor);
	}
	
	@Override
	protected final HttpRequestStep createRecordsRequest(String baseDirectoryScope, Integer recordOffset, RecordListener listener) {
		// A null scope throws AssertionError; record listings never fall back to the root scope.
		if (baseDirectoryScope == null) throw new AssertionError();
		
		JsonVisitor visitor = new ImageVisitor(this, listener);
		return API_FileList.createList(baseDirectoryScope, API_FileList$Filter.File, visitor);
	}
	
	@Override
	public final String getRootFolderPath() {
		return "/写真";
	}
	
}
