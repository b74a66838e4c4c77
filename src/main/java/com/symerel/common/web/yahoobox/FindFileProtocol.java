/*
 * Walks down the directory tree, one listing at a time, to find the entry at a relative path. It
 * keeps a single PathMatchVisitor across every step, along with the FileListPageProtocol step for
 * the directory currently being listed, and it delegates both request building and response
 * handling to that page step. After each response it reads the visitor's state. A cleared callback
 * means the target was found, a set matchedEntry means it should descend into that directory, and
 * a null page step means the listing ended without either.
 */
package com.symerel.common.web.yahoobox;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;

/**
 * 入力に与えた相対パスに一致する AlbumInfo をコールバックで返します。
 */
public final class FindFileProtocol implements HttpRequestStep {
	PathMatchVisitor matchVisitor;
	HttpRequestStep pageProtocol;
	
	/**
	 * コンストラクタ。
	 * @param currentDir 起点となるディレクトリ。null を与えると yahoo! box のルートディレクトリを指定したことになります。
	 * @param relativePath 起点ディレクトリから見ての相対ディレクトリ。先頭は '/' 付きです。
	 * @param callback リクエストが成功し、相対パスに対するエントリを取得できた場合に呼ばれます。
	 * 相対ディレクトリが存在しない場合は呼ばれません。
	 */
	public FindFileProtocol(AlbumInfo currentDir, String relativePath, Procedure1<AlbumInfo> callback) {
		String baseScope = currentDir != null ? currentDir.id : YahooAuth.getScope();
		matchVisitor = new PathMatchVisitor(currentDir, relativePath, callback);
		pageProtocol = new FileListPageProtocol(baseScope, 1, true, matchVisitor);
	}
	
	private FindFileProtocol(String baseScope, PathMatchVisitor visitor) {
		matchVisitor = visitor;
		pageProtocol = new FileListPageProtocol(baseScope, 1, true, matchVisitor);
		// Clearing matchedEntry lets the visitor consider the subdirectory's entries; if it were
		// left set, visit would ignore every later entry.
		matchVisitor.matchedEntry = null;
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws IOException,
			AccessDeniedException, InvalidResponseException, ExpiredSessionException, ApiException,
			ServerException {
		HttpRequestStep result = this;
		
		pageProtocol = pageProtocol.handleResponse(response);
		// A null callback given to the constructor also ends the search after the first response.
		// Descending restarts at offset 1 in the subdirectory and drops any unread pages of the
		// current directory.
		if (matchVisitor.callback == null) {
			// パスに一致するエントリを発見。
			result = null;
		} else if (matchVisitor.matchedEntry != null) {
			// 途中でマッチするアイテムを発見したので新しい PageProtocol インスタンスへ切り替える。
			result = new FindFileProtocol(matchVisitor.matchedEntry.id, matchVisitor);
		} else if (pageProtocol == null) {
			// 最後のページまでパスに一致するエントリが見つからなかった上に、リカーシブに検索すべきディレクトリもなし。
			result = null;
		}
		
		return result;
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		return pageProtocol.buildRequest();
	}
	
}
