/*
 * Holds one page of a file search reply. After building it from the JSON, FileSearchDetailRequest
 * reads start, content_list, content_cnt and next_page.
 */
package com.symerel.common.web.docomo.photocollection;

import org.json.JSONObject;

class API_FileSearch_GetDetail$Response extends com.symerel.common.web.docomo.photocollection.JsonModel {
  public API_FileSearch_GetDetail$Response(JSONObject json) {
    super(json);
  }

    int content_cnt;
    
    int start;

    API_FileSearch_GetDetail$Response$ContentInfo[] content_list;
    
    int next_page;
}
