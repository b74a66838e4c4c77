/*
 * Receives one parsed tag at a time: its category, the string under its guid key and its display
 * name.
 */
package com.symerel.common.web.docomo.photocollection;

interface TagCallback {
  void onTagParsed(TagCategory category, String categoryImmutableId, String name);
}
