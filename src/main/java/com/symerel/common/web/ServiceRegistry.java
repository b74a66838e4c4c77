/*
 * getService builds the client for type codes 1 to 5 only on first request, and releaseService
 * clears its cached reference so the next call builds a new one. Every client is a
 * ThreadedDownloadQueue, so creating one also starts its four download workers. The static fields
 * are read and written without locking.
 */
package com.symerel.common.web;

import com.symerel.common.web.auone.photoapi.AuOnePhotoClient;
import com.symerel.common.web.docomo.photocollection.PhotoCollectionClient;
import com.symerel.common.web.facebook.FacebookRequestFactory;
import com.symerel.common.web.stub.StubDownloadQueue;
import com.symerel.common.web.yahoobox.YahooBoxClient;

// Caches one lazily created service instance per service type.
public final class ServiceRegistry
{
	static FacebookRequestFactory facebookService;

	static StubDownloadQueue defaultService;

	static AuOnePhotoClient auoneService;

	static YahooBoxClient yahooboxService;

	static PhotoCollectionClient docomoService;

	public static MediaServiceBase getService(int serviceType)
	{
		MediaServiceBase answer;

		switch (serviceType)
		{
		case 1:
			if (facebookService != null)
				answer = facebookService;
			else
			{
				facebookService = new FacebookRequestFactory();
				answer = facebookService;
			}
			break;

		case 2:
			if (defaultService != null)
				answer = defaultService;
			else
			{
				defaultService = new StubDownloadQueue();
				answer = defaultService;
			}
			break;

		case 3:
			if (auoneService != null)
				answer = auoneService;
			else
			{
				auoneService = new AuOnePhotoClient();
				answer = auoneService;
			}
			break;

		case 4:
			if (yahooboxService != null)
				answer = yahooboxService;
			else
			{
				yahooboxService = new YahooBoxClient();
				answer = yahooboxService;
			}
			break;

		case 5:
			if (docomoService != null) {
				answer = docomoService;
			} else {
				docomoService = new PhotoCollectionClient();
				answer = docomoService;
			}
			break;

		// Any code outside 1 to 5 throws AssertionError instead of returning null, and
		// releaseService does the same.
		default:
			throw new AssertionError();
		}

		return answer;
	}

	public static void releaseService(int type)
	{
		switch (type)
		{
		case 1:
			facebookService = null;
			break;
		case 2:
			defaultService = null;
			break;
		case 3:
			auoneService = null;
			break;
		case 4:
			yahooboxService = null;
			break;
		case 5:
			docomoService = null;
			break;
		default:
			throw new AssertionError();
		}
	}
}
