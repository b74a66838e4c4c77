/*
 * Runs inside a refresh as a Callable that executes the service's count request chain, letting
 * ProgressCapture store the reported total on the owning task. An IOException only prints its
 * trace, so a network failure here leaves totalCount unset and does not fail the refresh; the
 * service exceptions propagate through call.
 */
package com.symerel.common.web;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.http.impl.client.DefaultHttpClient;

final class FirstPageFetcher implements Callable
{
	final ServiceRefreshTask task;

	FirstPageFetcher(ServiceRefreshTask task)
	{
		this.task = task;
	}

	private Void fetchFirstPage() throws AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = task.service.createCountRequest(new ProgressCapture(this));
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public final Object call() throws Exception
	{
		return fetchFirstPage();
	}
}
