/*
 * Holds the projection values that FileSearchDetailRequest sends. Unlike the int codes of the
 * other enums, these values are strings.
 */
package com.symerel.common.web.docomo.photocollection;

enum API_FileSearch_GetDetail$Projection {
  Detail("2"),
  DetailWithoutTagInfo("3"),
  ;
 
  String value;
  
  API_FileSearch_GetDetail$Projection(final String value) {
    this.value = value;
  }
}
