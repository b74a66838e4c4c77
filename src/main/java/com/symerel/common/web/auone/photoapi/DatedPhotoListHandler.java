/*
 * Pages through the photo list, newest taken date first, as a chain of request steps. Each step
 * builds a signed search request for its page and parses the reply. It passes every photo's id and
 * date to the listener through a DateCallbackAdapter. It then returns a step for the next page, or
 * null when the reply reports no more pages.
 */
package com.symerel.common.web.auone.photoapi;

import com.symerel.common.extensions.HttpResponses;
import com.symerel.common.web.DatedItemListener;
import com.symerel.common.web.HttpRequestStep;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

final class DatedPhotoListHandler implements HttpRequestStep {

  final AuOnePhotoClient api;
  int page;

  DatedItemListener listener;

  DatedPhotoListHandler(
      final AuOnePhotoClient api,
      final int page,
      final DatedItemListener listener) {

    this.api = api;
    this.page = page;
    this.listener = listener;
  }

  @Override
  public final HttpRequestStep handleResponse(
      final HttpResponse response) {

    String responseBody = HttpResponses.toStringBody(response);

    PhotoListParser.parsePhotos(
      responseBody,
      new DateCallbackAdapter(this));

    // The same body is checked for a further page, so page 1 leads to a new step for page 2 that
    // reuses the listener.
    return PhotoListParser.hasNextPage(responseBody) ?
        new DatedPhotoListHandler(api, page + 1, listener) : null;
  }

  @Override
  public final HttpRequestBase buildRequest() {

    MediaSearch params = new MediaSearch();

    params.page = page;
    params.per_page = 500;
    params.media_kind = MediaSearch.MediaKind.photo;
    params.sort = MediaSearch.Sort.taken_date_desc;

    return AuOnePhotoClient.signRequest(params.toHttpGet());
  }
}
