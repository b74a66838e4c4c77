/*
 * Entry point for a paged file search. It builds a FileSearchDetailRequest that passes each found
 * item to the callback and stops early once a non-null limit is reached.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.web.HttpRequestStep;

import java.util.ArrayList;

import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

public final class API_FileSearch_GetDetail {
  static HttpRequestStep newSearchRequest(
      API_FileSearch_GetDetail$Projection projection,
      ApiUtils$FileType fileType,
      ApiUtils$SortType sortType,
      ArrayList<TagCriteria> tags,
      Integer limit,
      Procedure1<API_FileSearch_GetDetail$Response$ContentInfo> callback) {
    // This check runs only when assertions are enabled; otherwise a null sortType fails later, in
    // buildRequest, when its value is read.
    assert (sortType != null);
    // The constructor takes tags before sortType, which differs from this method's parameter
    // order.
    return new FileSearchDetailRequest(projection, fileType, tags, sortType, callback, limit);
  }
}
