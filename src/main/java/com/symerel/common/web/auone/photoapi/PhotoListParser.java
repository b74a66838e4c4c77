/*
 * Turns a media search answer body into callbacks or a next-page flag. Both entry points parse the
 * body anew through read, which checks for an error object first and otherwise builds a
 * MediaSearch.Response.
 */
package com.symerel.common.web.auone.photoapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a media search answer. An error answer has an "error" object whose "code" names the
 * failure; "invalid_token" and "rate_limit_exceeded" become exceptions the refresh task reports.
 */
final class PhotoListParser {
  
  private PhotoListParser() {
  }
  
  /**
   * Reports each media entry with its taken date, or its posted date when no taken date is known.
   */
  static void parsePhotos(String body, PhotoCallback callback) {
    try {
      MediaSearch.Response data = read(body);
      if (data.media_list == null) {
        return;
      }
      for (MediaSearch.Response.Media media : data.media_list) {
        // When both the taken date and the posted date are null, the callback receives a null
        // date.
        callback.onPhoto(media.id, media.taken_date != null ? media.taken_date : media.posted_date);
      }
    } catch (JSONException e) {
      // A malformed body is treated as impossible and ends in an AssertionError rather than a
      // checked exception.
      throw new AssertionError(e);
    }
  }
  
  static boolean hasNextPage(String body) {
    try {
      MediaSearch.Response data = read(body);
      // A missing has_next_page counts as having no next page.
      return data.has_next_page != null && data.has_next_page;
    } catch (JSONException e) {
      throw new AssertionError(e);
    }
  }
  
  private static MediaSearch.Response read(String body) throws JSONException {
    JSONObject json = new JSONObject(body);
    if (json.has("error")) {
      String code = json.getJSONObject("error").optString("code");
      if (code.equals("invalid_token")) {
        throw new InvalidTokenException();
      }
      if (code.equals("rate_limit_exceeded")) {
        throw new RateLimitException();
      }
      // An error object with no code also ends up here, because optString then matches neither
      // known code.
      throw new AssertionError(code);
    }
    return new MediaSearch.Response(json);
  }
}
