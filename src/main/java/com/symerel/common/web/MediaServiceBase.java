/*
 * Base for a media service client: subclasses supply request chains through the abstract create
 * methods, and the final fetch methods run each chain to completion on a fresh DefaultHttpClient.
 * Every fetch uses the same loop of building, executing and handing the response to the step,
 * continuing with the returned step until it is null. Results reach the caller through small
 * capture objects that fill a Box read after the loop. ClientProtocolException becomes
 * AssertionError, while other IOExceptions and the service exceptions propagate.
 */
package com.symerel.common.web;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.eclipse.xtext.xbase.lib.Procedures;

import com.symerel.common.lang.Box;

public abstract class MediaServiceBase extends ThreadedDownloadQueue
{

	/**
	 * Pauses the download workers and returns a task that refreshes the item list from the
	 * service and enqueues the found items for download; the task resumes the workers when done.
	 */
	public final AsyncTask<Void, Void, Integer> refreshAsync(final ProgressListener listener)
	{
		// Closing the gate here means workers stop at their next loop turn until onPostExecute
		// reopens it; if the returned task is never executed, the gate stays closed.
		internalSignal.setReady(false);
		return new ServiceRefreshTask(this, listener);
	}

	/**
	 * Runs the item request for attrs and itemPath and returns whatever KResultSink last stored in
	 * the holder.
	 */
	public final AlbumInfo fetchItemFrom(final AlbumInfo attrs, final String itemPath)
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		try
		{
			final Box<AlbumInfo> holder = new Box<AlbumInfo>();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createItemRequest(attrs, itemPath, new KResultSink(this, holder));
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
			return holder.value;
		} catch (ClientProtocolException ex)
		{
			// ClientProtocolException is an IOException subtype, so only protocol errors become
			// AssertionError here; other IO failures still propagate to the caller.
			throw new AssertionError();
		}
	}

	/**
	 * Uses the same loop as fetchItemFrom, but the chain is built from an item id and a service id
	 * and KResultCapture fills the holder.
	 */
	public final AlbumInfo fetchItem(final String itemId, final String serviceId)
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		AlbumInfo result;
		final Box<AlbumInfo> holder = new Box<AlbumInfo>();
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createNamedItemRequest(itemId, serviceId, new KResultCapture(this, holder));
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
			result = holder.value;
		} catch (ClientProtocolException ex)
		{
			throw new AssertionError();
		}
		return result;
	}

	protected abstract HttpRequestStep createItemRequest(AlbumInfo item, String serviceId, Procedures.Procedure1<AlbumInfo> handleResult);
	protected abstract HttpRequestStep createNamedItemRequest(String itemId, String serviceId, Procedures.Procedure1<AlbumInfo> handleResult);
	/**
	 * Two PageRangeFetchers call this concurrently, one on odd and one on even page indices.
	 */
	protected abstract HttpRequestStep createPageRequest(int pageIndex, DatedItemListener listener);
	protected abstract HttpRequestStep createTextRequest(String serviceId, Procedures.Procedure1<String> handleResult);
	protected abstract HttpRequestStep createUploadRequest(String serviceId, File attachment, String comment, Procedures.Procedure1<String> handleResult);
	protected abstract HttpRequestStep createEntriesRequest(String serviceId, EntryListener listener);

	/**
	 * Returns the string TextResultCapture last stored, or the holder's initial value if the chain
	 * never reports one.
	 */
	public final String fetchText(final String serviceId)
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		String result;
		final Box<String> holder = new Box<String>();

		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createTextRequest(serviceId, new TextResultCapture(this, (Box<String>) holder));
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
			result = holder.value;
		} catch (ClientProtocolException ex)
		{
			throw new AssertionError();
		}
		return result;
	}

	/**
	 * Uploads the attachment with its comment through the subclass's upload chain and returns the
	 * string reported through StringResultCapture.
	 */
	public final String uploadFile(final String serviceId, final File attachment, final String comment)
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		String result;
		final Box<String> holder = new Box<String>();

		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createUploadRequest(serviceId, attachment, comment, new StringResultCapture(this, (Box<String>) holder));
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
			result = holder.value;
		} catch (ClientProtocolException ex)
		{
			throw new AssertionError();
		}
		return result;
	}

	/**
	 * Streams entries straight to the caller's listener; nothing is collected or returned here.
	 */
	public final void fetchEntries(String serviceId, EntryListener listener)
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createEntriesRequest(serviceId, listener);
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
		} catch (ClientProtocolException ex)
		{
			throw new AssertionError();
		}
	}

	protected abstract HttpRequestStep createCountRequest(Procedures.Procedure1<Integer> handleResult);
	protected abstract HttpRequestStep createRecordsRequest(String pathID, Integer startOffset, RecordListener listener);

	/**
	 * Forwards each record to listener while collecting its original id and date, then syncs the
	 * collected set with the cache for MINI bitmaps only, passing no progress listener.
	 */
	public final void fetchRecords(String pathID, Integer startOffset, RecordListener listener)
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		// A synchronized list, the same form ServiceRefreshTask uses for entries that several
		// fetchers add to.
		final Collection<TimestampedEntry> collected = Collections
		        .synchronizedList(new ArrayList<TimestampedEntry>());

		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createRecordsRequest(pathID, startOffset, new RecordCollectingListener(this, collected, listener));
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
			// Reached only after the whole chain succeeds; an exception from any step skips the
			// sync.
			super.syncService(getServiceId(), collected.iterator(), null, BitmapKind.MINI);
		} catch (ClientProtocolException ex)
		{
			throw new AssertionError();
		}
	}

	/**
	 * Returns target only after every step completes; an exception from any step propagates
	 * instead.
	 */
	public final File downloadFile(final String serviceId, String originalId, BitmapKind bitmapKind,
	                               File target)
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createRequest(serviceId, originalId, bitmapKind, target);
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
		} catch (ClientProtocolException ex)
		{
			throw new AssertionError();
		}
		return target;
	}

	public abstract String getRootFolderPath();

	/**
	 * Unboxing holder.value throws NullPointerException if the count chain never reports a value.
	 */
	public final int fetchCount()
	        throws IOException, AccessDeniedException, InvalidResponseException,
	        ExpiredSessionException, ApiException, ServerException
	{
		final Box<Integer> holder = new Box<Integer>();
		try
		{
			int result;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpRequestStep request = createCountRequest(new IntegerResultCapture(this, holder));
			while (request != null)
			{
				request = request.handleResponse(httpClient.execute(request.buildRequest()));
			}
			result = holder.value;
			return result;
		} catch (ClientProtocolException ex)
		{
			throw new AssertionError();
		}
	}

	/**
	 * Redeclared abstract here; FileDownloadAdapter and downloadFile both build their download
	 * chains through it.
	 */
	@Override
	protected abstract HttpRequestStep createRequest(String serviceId, String originalId, BitmapKind bitmapKind, File target);
}
