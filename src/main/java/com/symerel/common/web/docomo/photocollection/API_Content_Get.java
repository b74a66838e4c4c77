/*
 * Entry point that packs its four arguments into a ContentGetRequest. That step fetches one
 * content item by its guid and writes it to the given file.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.web.HttpRequestStep;

import java.io.File;

public final class API_Content_Get {
  static HttpRequestStep newRequest(API_Content_Get$FileType fileType, String contentGuid,
      API_Content_Get$ResizeType resizeType, File file) {
    return new ContentGetRequest(fileType, contentGuid, resizeType, file);
  }
}
