/*
 * Tag categories with the int codes that TagListRequest sends as category.
 */
package com.symerel.common.web.docomo.photocollection;

public enum TagCategory {
  All(0),
  Person(1),
  Event(2),
  Favorite(3),
  Place(4),
  Month(5);

  /**
   * A linear lookup; for example, fromValue(4) returns Place, and any value outside 0..5 throws
   * AssertionError.
   */
  public static TagCategory fromValue(final int value) {
    for (TagCategory category : values()) {
      if (value == category.value) return category;
    }
    throw new AssertionError();
  }

  int value;
  
  TagCategory(final int value) {
    this.value = value;
  }
  
  public final int getValue() {
    return this.value;
  }
}
