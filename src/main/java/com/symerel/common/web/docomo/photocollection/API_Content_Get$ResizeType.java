/*
 * Maps each resize choice to the int code that ContentGetRequest sends as resize_type_cd.
 */
package com.symerel.common.web.docomo.photocollection;

enum API_Content_Get$ResizeType {
  Origin(1),
  ResizePicture(2),
  ResizeMovie(3),
  ;
 
  int value;
  
  API_Content_Get$ResizeType(final int value) {
    this.value = value;
  }
}
