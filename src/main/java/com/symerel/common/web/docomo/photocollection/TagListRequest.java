/*
 * Fetches all tags for a category and reports each one to a TagCallback. buildRequest posts the
 * category code. On result 0, handleResponse runs TagParser over five lists in a fixed order:
 * Person, Event, Favorite, Place, then Month. The listener therefore sees tags grouped in that
 * order, and lists missing from the reply are skipped. An auth failure ends the step with no
 * callbacks, a timeout repeats it, and an expired session goes through
 * AccessTokenManager.wrapWithRefresh.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;

import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

final class TagListRequest implements HttpRequestStep {
  private final TagCategory category;
  /**
   * Always null from the constructor, so min_date_modified is never sent.
   */
  private final Date minDateModified;
  private final TagCallback listener;

  TagListRequest(TagCategory category, TagCallback listener) {
    this.category = category;
    this.minDateModified = null;
    this.listener = listener;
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
      final boolean wasSuccessful = json.getInt("result") == 0;
      if (wasSuccessful) {
        // All five lists are tried whatever category was requested; only the lists present produce
        // callbacks.
        TagParser.parseTags(json, TagCategory.Person, "person_tag_list", "person_tag_guid",
            "person_tag_name", this.listener);
        TagParser.parseTags(json, TagCategory.Event, "event_tag_list", "event_tag_guid",
            "event_tag_name", this.listener);
        // Favorite tags are read from the optional_tag_* keys.
        TagParser.parseTags(json, TagCategory.Favorite, "optional_tag_list", "optional_tag_guid",
            "optional_tag_name", this.listener);
        // Place reads its name from place_name, not from a *_tag_name key.
        TagParser.parseTags(json, TagCategory.Place, "place_info_list", "place_tag_guid",
            "place_name", this.listener);
        TagParser.parseTags(json, TagCategory.Month, "month_info_list", "month_tag_guid",
            "month_tag_name", this.listener);
      } else {
        try {
          ApiUtils.checkResult(json);
        } catch (final AuthException e) {
          // No callback runs after an auth failure; the step just ends.
          return null;
        } catch (final TimeoutException e) {
          return this;
        }
      }
    } catch (JSONException e) {
      // Also reached when the reply lacks result, or when a tag lacks its guid or name key.
      throw new AssertionError();
    }
    return null;
  }

  @Override
  public final HttpRequestBase buildRequest() {
    JSONObject requestJson = new JSONObject();
    try {
      requestJson.put("category", this.category.value);
      if (this.minDateModified != null) {
        requestJson.put("min_date_modified", ApiUtils.formatDate(this.minDateModified));
      }
    } catch (JSONException e) {
      throw new AssertionError();
    }
    final HttpPost request = new HttpPost("https://xlb.photocolle-docomo.com/file_a2/2.0/ext/tag_info/get_all");
    request.setEntity(ApiUtils.createJsonEntity(requestJson.toString()));
    request.setHeader(new BasicHeader("Content-Type", "application/json"));
    return ApiUtils.prepareRequest(request);
  }
}
