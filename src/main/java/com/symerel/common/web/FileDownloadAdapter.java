/*
 * Resolves one queued item to its disk cache file by running the service's download request chain
 * on a new HTTP client. The path comes from ThreadedDownloadQueue.diskCacheFile and the first step
 * from the owning queue's createRequest. Success and failure both return the same path, told apart
 * only by whether the file exists afterwards.
 */
package com.symerel.common.web;

import java.io.File;
import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpClient;

import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;

final class FileDownloadAdapter implements FileResolver
{
	final DownloadWorker worker;

	FileDownloadAdapter(DownloadWorker worker)
	{
		this.worker = worker;
	}

	@Override
	public final File resolveFile(int serviceId, String originalId, BitmapKind bitmapKind)
	{
		File cacheFile = ThreadedDownloadQueue.diskCacheFile(serviceId, originalId, bitmapKind);

		String.format("DownloadManager(TID:%x) %s:%s downloading...", Thread.currentThread().getId(),
		              originalId, bitmapKind == BitmapKind.LARGE ? "L" : "M");

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpRequestStep curRequest = worker.owner.createRequest(originalId, null, bitmapKind, cacheFile);
		try
		{
			// Each step handles its response and returns the next step, or null once the chain is
			// done.
			while (curRequest != null)
			{
				curRequest = curRequest.handleResponse(httpClient.execute(curRequest.buildRequest()));
			}
			String.format("DownloadManager(TID:%x) %s:%s download complete.",
			              Thread.currentThread().getId(), originalId,
			              bitmapKind == BitmapKind.LARGE ? "L" : "M");
			return cacheFile;
		} catch (IOException ex)
		{
			String.format("DownloadManager(TID:%x) %s:%s download fault.",
			              Thread.currentThread().getId(), originalId,
			              bitmapKind == BitmapKind.LARGE ? "L" : "M");
		} catch (AccessDeniedException ex)
		{
			// ignored
		} catch (InvalidResponseException ex)
		{
			// ignored
		} catch (ExpiredSessionException ex)
		{
			// ignored
		} catch (ApiException ex)
		{
			// ignored
		} catch (ServerException ex)
		{ new StringBuilder().append("ServerException: ").append(ex.getMessage());
		}
		// Returns the cache path even after a failure; any partial file is removed so that an
		// absent file marks the failure.
		cacheFile.delete();
		return cacheFile;
	}
}
