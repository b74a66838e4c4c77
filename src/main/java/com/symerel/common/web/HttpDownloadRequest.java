/*
 * A single-step request that GETs a URL and writes the response body to a target file through
 * FileWriteHandler. Because handleResponse returns null, the request loop in every caller stops
 * after this one exchange.
 */
package com.symerel.common.web;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

import com.symerel.common.extensions.HttpResponses;

public final class HttpDownloadRequest implements HttpRequestStep
{
	String url;
	/**
	 * The final destination; FileWriteHandler writes beside it first and then renames into place.
	 */
	File target;

	public HttpDownloadRequest(String url, File target)
	{
		this.url = url;
		this.target = target;
	}

	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) throws IOException,
	        AccessDeniedException, InvalidResponseException, ExpiredSessionException, ApiException,
	        ServerException
	{
		HttpResponses.handleContent(response, new FileWriteHandler(this));
		return null;
	}

	@Override
	public final HttpRequestBase buildRequest()
	{
		HttpRequestBase answer = new HttpGet(url);
		return answer;
	}
}
