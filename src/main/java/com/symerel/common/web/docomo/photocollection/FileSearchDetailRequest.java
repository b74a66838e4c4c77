/*
 * Runs a paged file search as a repeating HTTP step. buildRequest posts the filters, up to five
 * tag criteria and the current start offset. handleResponse passes each returned ContentInfo to
 * the callback and advances loadedCount by content_cnt. It returns this while next_page is
 * non-zero, so the following build asks for the new offset. A non-null limit cuts delivery short,
 * and an auth failure ends the search. A timeout repeats the same page, and an expired session
 * goes through AccessTokenManager.wrapWithRefresh.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.HttpRequestStep;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.json.JSONException;
import org.json.JSONObject;

final class FileSearchDetailRequest implements HttpRequestStep {
  private final API_FileSearch_GetDetail$Projection projection;
  private final ApiUtils$FileType fileType;
  /**
   * A raw list of TagCriteria. Its size must not exceed five, the length of the key arrays in
   * buildRequest.
   */
  private final ArrayList tags;
  /**
   * The constructor fixes inDustbox, minUploadDate, minModifiedDate and maxResults to false, null,
   * null and null. So buildRequest always sends dustbox_condition 1 and leaves out the three
   * optional keys.
   */
  private final boolean inDustbox;
  private final Date minUploadDate;
  private final Date minModifiedDate;
  private final Integer maxResults;
  private final ApiUtils$SortType sortType;
  private final Procedure1 callback;
  private final Integer limit;
  /**
   * The offset sent as start; it begins at 1 and grows by each page's content_cnt.
   */
  int loadedCount;

  FileSearchDetailRequest(
      API_FileSearch_GetDetail$Projection projection,
      ApiUtils$FileType fileType,
      ArrayList tags,
      ApiUtils$SortType sortType,
      Procedure1 callback,
      Integer limit) {
    this.projection = projection;
    this.fileType = fileType;
    this.tags = tags;
    this.inDustbox = false;
    this.minUploadDate = null;
    this.minModifiedDate = null;
    this.maxResults = null;
    this.sortType = sortType;
    this.callback = callback;
    this.limit = limit;
    this.loadedCount = 1;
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
      final boolean success = json.getInt("result") == 0;
      if (success) {
        final API_FileSearch_GetDetail$Response api = new API_FileSearch_GetDetail$Response(json);
        // position starts from the page's start value and is bumped after each delivered item. For
        // example, with limit 2 and start 1, the second item makes ++position equal 3; since 2 <
        // 3, the search stops right after that item.
        int position = api.start;
        for (API_FileSearch_GetDetail$Response$ContentInfo content : api.content_list) {
          callback.apply(content);
          // Returning null here also skips the loadedCount update, so the search ends for good.
          if (limit != null && limit < ++position) return null;
        }
        loadedCount += api.content_cnt;
        // A next_page of 0 ends the search; any other value repeats this step with the advanced
        // start.
        return (api.next_page != 0) ? this : null;
      } else {
        try {
          ApiUtils.checkResult(json);
        } catch (final AuthException e) {
          // An auth failure ends the search, and no callback runs for this page.
          return null;
        } catch (final TimeoutException e) {
          // On a timeout loadedCount was not advanced, so returning this requests the same page
          // again.
          return this;
        }
      }
    } catch (JSONException e) {
      throw new AssertionError();
    }
    // Reached when checkResult returns without throwing.
    return null;
  }

  @Override
  public final HttpRequestBase buildRequest() {
    JSONObject requestJson = new JSONObject();
    try {
      requestJson.put("projection", this.projection.value);
      requestJson.put("file_type_cd", this.fileType.value);
      final String[] tagTypes = new String[] {
          "criteria_1_tag_type",
          "criteria_2_tag_type",
          "criteria_3_tag_type",
          "criteria_4_tag_type",
          "criteria_5_tag_type", };
      final String[] tagIds = new String[] {
          "criteria_1_guid",
          "criteria_2_guid",
          "criteria_3_guid",
          "criteria_4_guid",
          "criteria_5_guid", };
      // Tag i fills the keys for slot i+1; for example, the first TagCriteria sets
      // criteria_1_tag_type and criteria_1_guid. A sixth tag indexes past the arrays and throws
      // ArrayIndexOutOfBoundsException, and a null list throws NullPointerException.
      for (int i = 0; i < this.tags.size(); i++) {
        final TagCriteria tag = (TagCriteria)this.tags.get(i);
        requestJson.put(tagTypes[i], tag.tagType);
        requestJson.put(tagIds[i], tag.guid);
      }
      // Sends 2 when inDustbox is true and 1 otherwise; it is always 1 here.
      requestJson.put("dustbox_condition", this.inDustbox ? 2 : 1);
      if (this.minUploadDate != null) {
        requestJson.put("min_date_upload", ApiUtils.formatDate(this.minUploadDate));
      }
      if (this.minModifiedDate != null) {
        requestJson.put("min_date_modified", ApiUtils.formatDate(this.minModifiedDate));
      }
      if (this.maxResults != null) {
        requestJson.put("max_results", this.maxResults);
      }
      // Must be written on every build, because it changes between pages.
      requestJson.put("start", this.loadedCount);
      requestJson.put("sort_type", this.sortType.value);
    } catch (JSONException e) {
      throw new AssertionError();
    }
    final HttpPost request = new HttpPost("https://xlb.photocolle-docomo.com/file_a2/2.0/ext/file_search/get_detail");
    request.setEntity(ApiUtils.createJsonEntity(requestJson.toString()));
    request.setHeader(new BasicHeader("Content-Type", "application/json"));
    return ApiUtils.prepareRequest(request);
  }
}
