/*
 * Walks every second page from startPage, so fetchers started at 1 and 2 together cover all pages.
 * Each page's items go to the shared listener, progress is published after every page, and the
 * loop ends once a page step returns null.
 */
package com.symerel.common.web;

import java.util.concurrent.Callable;

import org.apache.http.impl.client.DefaultHttpClient;

final class PageRangeFetcher implements Callable
{
	final ServiceRefreshTask task;
	private final DatedItemListener listener;
	int page;

	PageRangeFetcher(ServiceRefreshTask task, int startPage, DatedItemListener listener)
	{
		this.task = task;
		this.listener = listener;
		page = startPage;
	}

	@Override
	public final Object call() throws Exception
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpRequestStep request = task.service.createPageRequest(page, listener);
		while (request != null)
		{
			request = request.handleResponse(httpClient.execute(request.buildRequest()));
			if (request != null)
				request = task.service.createPageRequest(page += 2, listener);
			task.publishEmptyProgress();
		}
		return null;
	}
}
