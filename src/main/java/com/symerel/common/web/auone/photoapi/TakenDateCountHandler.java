/*
 * One request step. buildRequest asks for the taken-date count list and signs it with the stored
 * token. handleResponse reads the body and passes the count to the callback.
 */
package com.symerel.common.web.auone.photoapi;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the taken-date count list and reports its total number of hits; a single step.
 */
final class TakenDateCountHandler implements HttpRequestStep {

  private final Procedure1<Integer> callback;

  TakenDateCountHandler(final Procedure1<Integer> callback) {
    this.callback = callback;
  }

  @Override
  public final HttpRequestStep handleResponse(
      final HttpResponse response) {

    String responseBody = HttpResponses.toStringBody(response);

    try {
      JSONObject json = new JSONObject(responseBody);
      // An error answer leaves the count unreported.
      if (!json.has("error")) {
        callback.apply(new MediaGetTakenDateCountList$Response(json).count);
      }
    } catch (JSONException e) {
      // Malformed JSON is treated as impossible, and the JSONException's detail is not kept.
      throw new AssertionError();
    }
    // Null means no further step follows this one.
    return null;
  }

  @Override
  public final HttpRequestBase buildRequest() {

    MediaGetTakenDateCountList params = new MediaGetTakenDateCountList();

    // Grouping by year on page 1; only the count is used, so the per-year entries are never read.
    params.per_page_condition = MediaGetTakenDateCountList$enumPerPageCondition.year;
    params.page = 1;

    return AuOnePhotoClient.signRequest(params.toHttpGet());
  }
}
