/*
 * One step in a chained HTTP exchange: callers execute buildRequest, pass the response to
 * handleResponse, and repeat with the returned step until it is null.
 */
package com.symerel.common.web;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpRequestStep
{
	HttpRequestBase buildRequest();
	HttpRequestStep handleResponse(HttpResponse response) throws IOException, AccessDeniedException,
	        InvalidResponseException, ExpiredSessionException, ApiException, ServerException;
}
