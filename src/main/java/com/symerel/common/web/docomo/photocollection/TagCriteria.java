/*
 * Pairs a tag type code with a tag guid to fill one criteria slot of a file search.
 */
package com.symerel.common.web.docomo.photocollection;

final class TagCriteria {
  int tagType;
  String guid;

  TagCriteria(int tagType, String guid) {
    this.tagType = tagType;
    this.guid = guid;
  }
}
