/*
 * Performs one HTTP step that downloads a content item. buildRequest posts a JSON body holding the
 * file type code, the guid and the resize code. handleResponse then streams the reply body into
 * the target file through FileDownloadHandler. When the session has expired, the next step is the
 * one that AccessTokenManager.wrapWithRefresh returns for this request; otherwise the step ends
 * after the download.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

final class ContentGetRequest implements HttpRequestStep {
  private final API_Content_Get$FileType fileType;
  private final String contentGuid;
  private final API_Content_Get$ResizeType resizeType;
  private final File file;

  ContentGetRequest(API_Content_Get$FileType fileType, String contentGuid, API_Content_Get$ResizeType resizeType,
      File file) {
    this.fileType = fileType;
    this.contentGuid = contentGuid;
    this.resizeType = resizeType;
    this.file = file;
  }

  @Override
  public final HttpRequestStep handleResponse(HttpResponse response) {
    try {
      // Only ExpiredSessionException is handled here; unlike the search and tag requests, this
      // step never parses the body for a result code.
      ApiUtils.checkResponse(response);
    } catch (final ExpiredSessionException e) {
      return AccessTokenManager.wrapWithRefresh(this);
    }
    // FileDownloadHandler gets this request and the target file; once the content is handled, the
    // step ends with null.
    HttpResponses.handleContent(response, new FileDownloadHandler(this, this.file));
    return null;
  }

  @Override
  public final HttpRequestBase buildRequest() {
    JSONObject requestJson = new JSONObject();
    try {
      requestJson.put("file_type_cd", this.fileType.value);
      requestJson.put("content_guid", this.contentGuid);
      requestJson.put("resize_type_cd", this.resizeType.value);
    } catch (JSONException e) {
      // Putting these int and String values is not expected to throw, so a JSONException is
      // treated as impossible.
      throw new AssertionError();
    }
    final HttpPost request = new HttpPost("https://xlb.photocolle-docomo.com/file_a2/2.0/ext/content/get");
    request.setEntity(ApiUtils.createJsonEntity(requestJson.toString()));
    request.setHeader(new BasicHeader("Content-Type", "application/json"));
    return ApiUtils.prepareRequest(request);
  }
}
