/*
 * Defines three shelf themes, each holding a label string id and image ids for the front, side,
 * back, top and bottom faces of a shelf. forIndex turns a stored index back into a constant.
 */
package com.symerel.millionmoments.core.theme;

import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.ResourceIds;

public enum ShelfTheme {

  theme1(0, AppStringIds.shelfTheme1Label, ResourceIds.shelfTheme1Front, ResourceIds.shelfTheme1Side,
      ResourceIds.shelfTheme1Back, ResourceIds.shelfTheme1Top, ResourceIds.shelfTheme1Bottom),

  /**
   * theme2 and theme3 reuse one panel image for front, side and back, and one edge image for both
   * top and bottom.
   */
  theme2(1, AppStringIds.shelfTheme2Label, ResourceIds.shelfTheme2Panel, ResourceIds.shelfTheme2Panel,
      ResourceIds.shelfTheme2Panel, ResourceIds.shelfTheme2Edge, ResourceIds.shelfTheme2Edge),

  theme3(2, AppStringIds.shelfTheme3Label, ResourceIds.shelfTheme3Panel, ResourceIds.shelfTheme3Panel,
      ResourceIds.shelfTheme3Panel, ResourceIds.shelfTheme3Edge, ResourceIds.shelfTheme3Edge);

  public int frontRes, sideRes, backRes, topRes, bottomRes, labelRes, index;

  ShelfTheme(int index, int labelRes, int front, int side, int back, int top, int bottom) {
    this.labelRes = labelRes;
    this.index = index;
    this.frontRes = front;
    this.sideRes = side;
    this.backRes = back;
    this.topRes = top;
    this.bottomRes = bottom;
  }

  /**
   * Indices 0 to 2 map to theme1 through theme3. Anything else throws AssertionError.
   */
  public static ShelfTheme forIndex(int index) {
    ShelfTheme result;
    switch (index) {
    case 0:
      result = theme1;
      break;
    case 1:
      result = theme2;
      break;
    case 2:
      result = theme3;
      break;
    default:
      throw new AssertionError();
    }
    return result;
  }
}
