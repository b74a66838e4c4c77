/*
 * Helpers that every Photo Collection call uses around one HTTP exchange. prepareRequest adds the
 * saved token before sending, and checkResponse turns a 401 into ExpiredSessionException before
 * the body is read. checkResult then maps the JSON result code. Request bodies are UTF-8 string
 * entities.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.web.ExpiredSessionException;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Shared pieces of the Photo Collection API calls: request bodies, the access token header, and the
 * checks of the HTTP status and of the JSON result code.
 */
final class ApiUtils {
  /**
   * result code of a call refused for the account (no rights, no contract); the step ends.
   */
  static final int RESULT_AUTH_ERROR = 1;
  /**
   * result code of a call the server could not finish in time; the same step is sent again.
   */
  static final int RESULT_TIMEOUT = 2;

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private ApiUtils() {
  }

  /**
   * Body of a form post; the parameters are given already joined.
   */
  static HttpEntity toFormEntity(String params) {
    // Given a Charset, StringEntity labels the body text/plain with that charset, for form and
    // JSON bodies alike.
    return new StringEntity(params, UTF_8);
  }

  static HttpEntity createJsonEntity(String json) {
    return new StringEntity(json, UTF_8);
  }

  /**
   * Adds the stored access token to an API request and returns the same request.
   */
  static HttpRequestBase prepareRequest(HttpRequestBase request) {
    // The token comes from PhotoCollectionClient.loadSavedAccountId; when none is saved, the
    // request goes out with no Authorization header.
    final String accessToken = PhotoCollectionClient.loadSavedAccountId();
    if (accessToken != null) {
      request.setHeader("Authorization", "Bearer " + accessToken);
    }
    return request;
  }

  /**
   * A 401 answer means the access token is no longer valid. Its body is read away first, so the
   * same client can send the refresh request next.
   */
  static void checkResponse(HttpResponse response) throws ExpiredSessionException {
    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
      EntityUtils.consumeQuietly(response.getEntity());
      throw new ExpiredSessionException();
    }
  }

  /**
   * Maps a result code other than 0; any other code just ends the step.
   */
  static void checkResult(JSONObject json) throws AuthException, TimeoutException {
    // optInt gives 0 when result is missing or not a number, so such answers pass through.
    // Example: result 2 throws TimeoutException, while result 5 returns quietly.
    switch (json.optInt("result")) {
      case RESULT_AUTH_ERROR:
        throw new AuthException();
      case RESULT_TIMEOUT:
        throw new TimeoutException();
      default:
        return;
    }
  }

  static String formatDate(Date date) {
    // A new formatter is made on every call because SimpleDateFormat is not thread-safe; the
    // default time zone and locale apply.
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
  }
}
