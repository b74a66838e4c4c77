/*
 * Lists a directory tree breadth first, passing every directory entry to the caller's visitor. A
 * CollectingVisitor shared by every instance queues each visited directory's UniqId. When the
 * current directory's pages run out, the first queued id is removed and a fresh instance lists it
 * from offset 1. The chain ends once the queue is empty.
 */
package com.symerel.common.web.yahoobox;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;

public final class RecursiveDirectoryProtocol implements HttpRequestStep {
	CollectingVisitor collector;
	HttpRequestStep pageProtocol;
	
	/**
	 * コンストラクタ。
	 * @param baseScope ルートディレクトリの UniqId。
	 * @param visitor JSON データの解析処理。ディレクトリたエントリにのみ呼び出されます。
	 */
	RecursiveDirectoryProtocol(String baseScope, JsonVisitor visitor) {
		new StringBuilder("RecursiveDirectoryProtocol.Constractor1: ").append(baseScope);
		pageProtocol = new FileListPageProtocol(baseScope, 1, true, collector = new CollectingVisitor(visitor));
	}
	
	private RecursiveDirectoryProtocol(String uniqId, CollectingVisitor collector) {
		new StringBuilder("RecursiveDirectoryProtocol.Constractor2: ").append(uniqId);
		this.collector = collector;
		pageProtocol = new FileListPageProtocol(uniqId, 1, true, collector);
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws IOException,
			AccessDeniedException, InvalidResponseException, ExpiredSessionException, ApiException,
			ServerException {
		HttpRequestStep result = this;
		
		pageProtocol = pageProtocol.handleResponse(response);
		if (pageProtocol == null) {
			// Example: root holds A and B, and A holds C. After root the queue is [A, B]; after A
			// it is [B, C], then [C], then empty, so four directories are listed.
			if (collector.visitedIds.isEmpty()) {
				// SUcceded. No sub-directory list.
				result = null;
			} else {
				// Expects sub-directory list.
				String scope = collector.visitedIds.remove(0);
				result = new RecursiveDirectoryProtocol(scope, collector);
			}
		}
		
		return result;
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		return pageProtocol.buildRequest();
	}
	
}
