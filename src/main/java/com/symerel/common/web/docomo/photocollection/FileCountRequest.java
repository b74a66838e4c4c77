/*
 * Counts the files of one type. buildRequest sends a minimal search (projection "1", ascending
 * photo date). handleResponse then passes the reply's content_cnt to the callback as an Integer.
 * Any other result code goes through ApiUtils.checkResult: an AuthException reports 0, and a
 * TimeoutException returns this step again. An expired session goes through
 * AccessTokenManager.wrapWithRefresh.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;

import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

final class FileCountRequest implements HttpRequestStep {
  private final ApiUtils$FileType fileType;
  /**
   * A raw Procedure1; it receives a boxed Integer, which is 0 after an auth failure.
   */
  private final Procedure1 callback;

  FileCountRequest(ApiUtils$FileType fileType, Procedure1 callback) {
    this.fileType = fileType;
    this.callback = callback;
  }

  @Override
  public final HttpRequestStep handleResponse(HttpResponse response) {
    try {
      ApiUtils.checkResponse(response);
    } catch (final ExpiredSessionException e) {
      return AccessTokenManager.wrapWithRefresh(this);
    }

    try {
      final String str = HttpResponses.toStringWithCharset(response, "UTF-8");
      final JSONObject json = new JSONObject(str);
      // A result of 0 is the only success case; any other value is passed to checkResult.
      final boolean wasSuccessful = json.getInt("result") == 0;
      if (wasSuccessful) {
        final int count = json.getInt("content_cnt");
        callback.apply(count);
      } else {
        try {
          // If checkResult returns without throwing, no callback runs and the step ends with null.
          ApiUtils.checkResult(json);
        } catch (final AuthException e) {
          callback.apply(0);
        } catch (final TimeoutException e) {
          // Returns the same instance, so the next step builds the identical request again.
          return this;
        }
      }
    } catch (JSONException e) {
      throw new AssertionError();
    }
    return null;
  }

  @Override
  public final HttpRequestBase buildRequest() {
    JSONObject requestJson = new JSONObject();
    try {
      requestJson.put("projection", "1");
      requestJson.put("file_type_cd", fileType.value);
      // sort_type is always PhotoDateAsc here, whatever the caller wants.
      requestJson.put("sort_type", ApiUtils$SortType.PhotoDateAsc.value);
    } catch (JSONException e) {
      throw new AssertionError();
    }
    final HttpPost request = new HttpPost("https://xlb.photocolle-docomo.com/file_a2/2.0/ext/file_search/get_detail");
    request.setEntity(ApiUtils.createJsonEntity(requestJson.toString()));
    request.setHeader(new BasicHeader("Content-Type", "application/json"));
    return ApiUtils.prepareRequest(request);
  }
}
