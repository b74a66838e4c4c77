/*
 * Uploads one local file into a remote parent directory and reports the new file's UniqId to a
 * callback. buildRequest takes the header-only POST from UploadRequestFactory, adds the auth
 * header and streams the file as the body. handleResponse maps 503 and 507 to exceptions, hands an
 * expired token to TokenRefreshRequest, and otherwise reads Object.UniqId from the body and
 * returns null.
 */
package com.symerel.common.web.yahoobox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

final class UploadFileProtocol implements HttpRequestStep {
	private final String parentUniqId;
	private final File localFile;
	private final Procedure1 onUploaded;
	
	UploadFileProtocol(String parentUniqId, File localFile, Procedure1 onUploaded) {
		this.parentUniqId = parentUniqId;
		this.localFile = localFile;
		this.onUploaded = onUploaded;
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) {
		try {
			HttpRequestStep result = null;
			int statusCode = response.getStatusLine().getStatusCode();
			
			if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				throw new MaintenanceInfoPage();
			} else if (statusCode == HttpStatus.SC_INSUFFICIENT_STORAGE) {
				throw new StorageFullException();
			}
			
			if (YahooAuth.isTokenExpired(response)) {
				result = new TokenRefreshRequest(this);
			} else {
				String jsonDoc = HttpResponses.toStringBody(response);
				try {
					JSONObject json = new JSONObject(jsonDoc);
					// Only FOLDER_EXCEEDED gets its own exception. Other error bodies reach the
					// Object read and, if that member is absent, become ServerException with the
					// body text.
					if (json.has("Error")) {
						String detail = json.getJSONObject("Error").getString("Detail");
						if (detail.equals("FOLDER_EXCEEDED")) {
							throw new FolderExceededException();
						}
					}
					
					JSONObject obj = json.getJSONObject("Object");
					String uniqId = obj.getString("UniqId");
					onUploaded.apply(uniqId);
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
		try {
			HttpPost request = UploadRequestFactory.buildUploadRequest(YahooAuth.getIdToken(), parentUniqId, localFile);
			YahooAuth.addAuthHeader(request);
			// Each call opens a new stream on the file, so a rebuilt request sends the file from
			// its start. The file is read again here after the MD5 pass in UploadRequestFactory,
			// and a file that cannot be opened surfaces as IllegalArgumentException.
			request.setEntity(new InputStreamEntity(new FileInputStream(localFile), localFile.length()));
			return request;
		} catch (FileNotFoundException ex) {
			throw new IllegalArgumentException();
		}
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
