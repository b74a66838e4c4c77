/*
 * Resolves a list of path segments with one request per segment, starting from a base UniqId. Each
 * request posts the first remaining segment name against currentId. The response's Object.UniqId
 * becomes the new currentId, and the segment is removed from the caller's list, so the list is
 * consumed in place. When the last segment is answered, the callback receives an AlbumInfo built
 * from that Object's UniqId and Path and marked as a directory, and the chain ends.
 */
package com.symerel.common.web.yahoobox;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

// pseudo recursive algorithm
final class PathLookupProtocol implements HttpRequestStep {
	private final List remainingSegments;
	private final Procedure1 resultCallback;
	String currentId;
	
	PathLookupProtocol(String baseScope, List pathSegments, Procedure1 callback) {
		this.remainingSegments = pathSegments;
		this.resultCallback = callback;
		this.currentId = baseScope;
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) {
		try {
			HttpRequestStep result = this;
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				throw new MaintenanceInfoPage();
			}
			
			if (YahooAuth.isTokenExpired(response)) {
				result = new TokenRefreshRequest(this);
			} else {
				String jsonDoc = HttpResponses.toStringBody(response);
				
				try {
					JSONObject Object = new JSONObject(jsonDoc).getJSONObject("Object");
					// Example: for segments [a, b] from base R, the first response makes a's
					// UniqId the currentId and leaves [b]; the second response empties the list
					// and reports b. The list must be non-empty when a step starts, because
					// buildRequest reads index 0.
					remainingSegments.remove(0);
					if (remainingSegments.size() != 0) {
						currentId = Object.getString("UniqId");
					} else {
						AlbumInfo ai = new AlbumInfo(
							Object.getString("UniqId"),
							true, 
							Object.getString("Path")
						);
						resultCallback.apply(ai);
						result = null;
					}
					
				} catch(JSONException ex) {
					throw new ServerException(jsonDoc);
				}
			}
			
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		HttpRequestBase request = FileRenameRequest.buildRenameRequest(currentId, (String)remainingSegments.get(0));
		return YahooAuth.addAuthHeader(request);
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
