/*
 * Maps each sort order to the int code sent as sort_type; FileCountRequest always uses
 * PhotoDateAsc.
 */
package com.symerel.common.web.docomo.photocollection;

enum ApiUtils$SortType {
  PhotoDateDesc(1),
  PhotoDateAsc(2),
  UpdateDateDesc(3),
  UpdateDateAsc(4),
  UploadDateDesc(5),
  UploadDateAsc(6),
  FavoriteOrderDesc(7),
  ;
 
  int value;
  
  ApiUtils$SortType(final int value) {
    this.value = value;
  }
}
