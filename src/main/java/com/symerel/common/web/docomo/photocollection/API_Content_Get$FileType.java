/*
 * Maps each kind of file to the int code that ContentGetRequest sends as file_type_cd.
 */
package com.symerel.common.web.docomo.photocollection;

enum API_Content_Get$FileType {
  Picture(1),
  Movie(2),
  Album(3),
  ;
 
  int value;
  
  API_Content_Get$FileType(final int value) {
    this.value = value;
  }
}
