/*
 * Describes one entry of a search page's content_list; each entry is handed on its own to the
 * search callback. resize_ng_flg is a boxed Boolean, so it may be null.
 */
package com.symerel.common.web.docomo.photocollection;

import java.util.Date;

class API_FileSearch_GetDetail$Response$ContentInfo extends com.symerel.common.web.docomo.photocollection.JsonModel {
    
    String content_guid;
    
    String content_name;
    
    Date exif_camera_day;
    
    Date mdate;
    
    int orientation;
    
    Boolean resize_ng_flg;
    
    Date upload_datetime;
  }
