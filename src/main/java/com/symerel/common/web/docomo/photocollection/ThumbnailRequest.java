/*
 * Fetches the thumbnail of one content item. buildRequest posts a one-element content_info_list
 * holding the guid. On success, handleResponse Base64-decodes the first entry's thumbnail string
 * and writes the bytes to the target through a .downloading temporary file. Other result codes go
 * through ApiUtils.checkResult: an auth failure ends the step and a timeout repeats it. An expired
 * session goes through AccessTokenManager.wrapWithRefresh.
 */
package com.symerel.common.web.docomo.photocollection;

import android.util.Base64;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ThumbnailRequest implements HttpRequestStep {
  private final String guid;
  private final File file;

  ThumbnailRequest(String guid, File file) {
    this.guid = guid;
    this.file = file;
  }

  @Override
  public final HttpRequestStep handleResponse(HttpResponse response) {
    try {
      try {
        ApiUtils.checkResponse(response);
      } catch (final ExpiredSessionException e) {
        return AccessTokenManager.wrapWithRefresh(this);
      }
      try {
        final String str = HttpResponses.toStringWithCharset(response, "UTF-8");
        final JSONObject json = new JSONObject(str);
        final boolean wasSuccessful = json.getInt("result") == 0;

        if (wasSuccessful) {
          // Only element 0 is read, matching the single guid sent; an empty list throws
          // JSONException.
          byte[] result = Base64.decode(
              json.getJSONArray("content_info_list").getJSONObject(0).getString("thumbnail"), Base64.DEFAULT);
          // Writing to a sibling first means the target is replaced only after every byte is
          // written.
          final File tempFile = new File(this.file.getAbsolutePath() + ".downloading");
          final FileOutputStream out = new FileOutputStream(tempFile);
          try {
            out.write(result);
          } finally {
            // The stream is closed even when write throws.
            out.close();
          }
          // The target is deleted first, because renameTo over an existing file can fail on some
          // platforms.
          this.file.delete();
          tempFile.renameTo(this.file);
        } else {
          try {
            ApiUtils.checkResult(json);
          } catch (final AuthException e) {
            // Auth failure ends the step, as in the other requests.
            return null;
          } catch (final TimeoutException e) {
            // A timeout repeats this step with the same guid.
            return this;
          }
        }
      } catch (JSONException e) {
        throw new AssertionError();
      }
      return null;
    } catch (Throwable thrown) {
      // Passes the checked I/O exceptions of the file write on without declaring them
      throw ThumbnailRequest.<RuntimeException>sneakyThrow(thrown);
    }
  }

  @Override
  public final HttpRequestBase buildRequest() {
    final JSONObject requestJson = new JSONObject();
    try {
      JSONArray contentGuids = new JSONArray();
      contentGuids.put(this.guid);
      requestJson.put("content_info_list", contentGuids);
    } catch (JSONException e) {
      throw new AssertionError();
    }
    final HttpPost request = new HttpPost("https://xlb.photocolle-docomo.com/file_a2/2.0/ext/thumbnail/get");
    request.setEntity(ApiUtils.createJsonEntity(requestJson.toString()));
    request.setHeader(new BasicHeader("Content-Type", "application/json"));
    return ApiUtils.prepareRequest(request);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original Throwable propagates unchanged, checked
    // or not. The RuntimeException return type exists only so callers can write throw in front of
    // the call.
    throw (T) thrown;
  }
}
