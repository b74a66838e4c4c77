/*
 * Requests one page of up to 100 entries of a directory listing, feeds each entry object to a
 * JsonVisitor, and returns either the step for the next page or null when the listing is done.
 * Each page is a separate instance holding the directory UniqId, its start offset, the
 * directory-or-file choice and the shared visitor, so only the visitor carries state from page to
 * page. FindFileProtocol and RecursiveDirectoryProtocol hold the current page step, start it at
 * offset 1, and delegate to it.
 */
package com.symerel.common.web.yahoobox;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.ServerException;

/**
 * yahoo! box のファイル一覧結果を読み取るプロトコル。
 */
public final class FileListPageProtocol implements HttpRequestStep {
	String uniqId;
	int startOffset;
	boolean directoryFilter;
	JsonVisitor visitor;
	
	/**
	 * コンストラクタ。
	 * @param scope ユニークID。
	 * @param startOffset 戻り値に含むエントリ全体の先頭になるオフセット。
	 * @param directoryFilter true ならばディレクトリのみを対象とします。false ならばメディアのみを対象とします。
	 * @param visitor JSON データ訪問者。
	 */
	FileListPageProtocol(String scope, int startOffset, boolean directoryFilter, JsonVisitor visitor) {
		this.uniqId = scope;
		this.startOffset = startOffset;
		this.directoryFilter = directoryFilter;
		this.visitor = visitor;
	}
	
	@Override
	public final HttpRequestStep handleResponse(HttpResponse response) {
		try {
			HttpRequestStep result = this;
			int statusCode = response.getStatusLine().getStatusCode();
			
			if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				throw new MaintenanceInfoPage();
			}
			
			// The expired-token check runs before the 403 test, so a response that YahooAuth
			// treats as expired goes to a TokenRefreshRequest rather than ending the listing.
			if (YahooAuth.isTokenExpired(response)) {
				result = new TokenRefreshRequest(this);
			} else {
				// A 403 ends the listing without reading the body or visiting any entry.
				if (statusCode == HttpStatus.SC_FORBIDDEN) {
					result = null;
				} else {
					String jsonDoc = HttpResponses.toStringBody(response);
					try {
						JSONObject json = new JSONObject(jsonDoc);
						// Only the NOT_YBOX_USER detail gets its own exception. Any other error
						// detail falls through to the ObjectList read, and if that member is
						// absent, the JSONException becomes ServerException.
						if (json.has("Error")) {
							JSONObject error = json.getJSONObject("Error");
							String detail = error.getString("Detail");
							if (detail.equals("NOT_YBOX_USER")) {
								throw new NotYboxUserException();
							}
						}
						
						JSONObject objectList = json.getJSONObject("ObjectList");
						int totalResultsReturned = objectList.getInt("TotalResultsReturned");
						if (totalResultsReturned != 0) {
							JSONArray objects = objectList.getJSONArray("Object");
							for (int i=0; i < objects.length(); ++i) {
								JSONObject fileEntry = (JSONObject)objects.get(i);
								visitor.visit(fileEntry);
							}
							
							int totalResultsAvailable = objectList.getInt("TotalResultsAvailable");
							// Example: start 1 with 100 returned and 250 available gives 101, then
							// 201; if that third page returns 50, 251 exceeds 250 and the result
							// is null.
							int nextOffset = startOffset + totalResultsReturned;
							result =
									nextOffset <= totalResultsAvailable ?
	                                new FileListPageProtocol(uniqId, nextOffset, directoryFilter, visitor) :
									null;
						} else {
							result = null;
						}
					} catch (JSONException ex) {
						throw new ServerException(jsonDoc);
					}
				}
			}
			
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public final HttpRequestBase buildRequest() {
		new StringBuilder("V1_FileList.createHttpGet: ").append(startOffset);
		String idToken = YahooAuth.getIdToken();
		// Directory listings send image=0 and filetype=dir; otherwise the request sends image=1
		// and filetype=file.
		int image = directoryFilter ? 0 : 1;
		String fileType = directoryFilter ? "dir" : "file";
		String endpointUrl = String.format(
				"https://ex.box.yahooapis.jp/v1/filelist/%s/%s?output=json&results=%d&image=%d&filetype=%s&start=%d",
				idToken, uniqId, 100, image, fileType, startOffset);
		return YahooAuth.addAuthHeader(new HttpGet(endpointUrl));
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
