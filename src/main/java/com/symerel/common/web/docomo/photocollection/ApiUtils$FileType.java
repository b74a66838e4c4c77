/*
 * Maps each file kind to the int code that the search and count requests send as file_type_cd.
 */
package com.symerel.common.web.docomo.photocollection;

enum ApiUtils$FileType {
  Picture(1),
  Movie(2),
  SlideMovie(3),
  ;
 
  int value;
  
  ApiUtils$FileType(final int value) {
    this.value = value;
  }
}
