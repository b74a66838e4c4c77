/*
 * Pages through the photo search, 200 per page sorted by taken date descending, and reports each
 * photo to a RecordListener as one record per album it belongs to. Each handled response yields a
 * step for the page after the one the reply names, or null when the reply has no next page. The
 * request loop therefore runs until the last page.
 */
package com.symerel.common.web.auone.photoapi;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.RecordListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchPageHandler implements HttpRequestStep {

  final AuOnePhotoClient api;
  int page;

  private final RecordListener listener;

  public SearchPageHandler(
      final AuOnePhotoClient api,
      final int page,
      final RecordListener listener) {

    this.api = api;
    this.listener = listener;
    this.page = page;
  }

  @Override
  public final HttpRequestStep handleResponse(
      final HttpResponse response) {

    String responseBody = HttpResponses.toStringBody(response);

    try {

      JSONObject o = new JSONObject(responseBody);
      MediaSearch.Response data = new MediaSearch.Response(o);

      for (MediaSearch.Response.Media media : data.media_list) {

        // A photo in no album still gives one record, with an empty album id. A photo in three
        // albums gives three records with the same photo id, title and date.
        if (media.album_list == null || media.album_list.length == 0) {

          listener.onRecord(
            "",
            media.id,
            media.title,
            null,
            null,
            media.taken_date != null ? media.taken_date : media.posted_date,
            null,
            null);
        } else {

          for (MediaSearch.Response.Media.Album album : media.album_list)  {

            String.format("onvisit %s", media.id);

            listener.onRecord(
              album.id,
              media.id,
              media.title,
              null,
              null,
              media.taken_date != null ? media.taken_date : media.posted_date,
              null,
              null);
          }
        }
      }

      // The next page comes from the page number in the reply, not from this step's page field.
      return data.has_next_page ?
          new SearchPageHandler(api, data.page + 1, listener) : null;
    } catch (JSONException e) {
      // Any JSONException while parsing the body ends in an AssertionError instead of a checked
      // failure.
      throw new AssertionError();
    }
  }

  @Override
  public final HttpRequestBase buildRequest() {

    MediaSearch params = new MediaSearch();

    params.per_page = 200;
    params.page = page;
    params.media_kind = MediaSearch.MediaKind.photo;
    params.sort = MediaSearch.Sort.taken_date_desc;

    return AuOnePhotoClient.signRequest(params.toHttpGet());
  }
}
