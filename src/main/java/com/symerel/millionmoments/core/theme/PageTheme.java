/*
 * Defines three fixed page themes, each bundling a label string id, an icon, cover and page image
 * ids, and ten colors for drawing a page. Colors are set once, when the enum loads, from Color
 * constants or from hex strings through Color.parseColor. Each constant stores its own index, and
 * forIndex maps a stored integer back to its constant, so a saved 1 restores theme2.
 */
package com.symerel.millionmoments.core.theme;

import android.graphics.Color;

import com.symerel.millionmoments.core.AppStringIds;
import com.symerel.millionmoments.core.ResourceIds;

public enum PageTheme {

  /**
   * Arguments follow the constructor's order, not the field order. For example, theme1's first
   * color, Color.BLACK, becomes backgroundColor, and the color just before the cover id becomes
   * edgeColor.
   */
  theme1(0, AppStringIds.pageTheme1Label, ResourceIds.pageTheme1Icon, Color.BLACK, Color.parseColor("#757575"),
      Color.parseColor("#404040"), Color.parseColor("#7788A2"), Color.parseColor("#757575"),
      Color.BLACK, Color.parseColor("#687DAD"), Color.parseColor("#827575"), Color
          .parseColor("#4D4D4D"), Color.parseColor("#808080"), ResourceIds.pageTheme1Cover, ResourceIds.pageTheme1Page),

  theme2(1, AppStringIds.pageTheme2Label, ResourceIds.pageTheme2Icon, Color.parseColor("#D6D6D6"), Color.parseColor("#808080"),
      Color.WHITE, Color.parseColor("#808080"), Color.parseColor("#BDAC00"), Color.WHITE, Color
          .parseColor("#808080"), Color.parseColor("#7A7A7A"), Color.parseColor("#D6D6D6"), Color
          .parseColor("#808080"), ResourceIds.pageTheme2Cover, ResourceIds.pageTheme2Page),

  theme3(2, AppStringIds.pageTheme3Label, ResourceIds.pageTheme3Icon, Color.parseColor("#085C20"),
      Color.parseColor("#4E7561"), Color.parseColor("#5C5C5C"), Color.parseColor("#99987F"), Color
          .parseColor("#B5A06E"), Color.parseColor("#337845"), Color.parseColor("#085C20"), Color
          .parseColor("#8F8F7E"), Color.parseColor("#085C20"), Color.parseColor("#757575"),
      ResourceIds.pageTheme3Cover, ResourceIds.pageTheme3Page);

  public int labelRes, coverRes, pageRes, iconRes, spineColor, edgeColor, titleColor, textColor,
      accentColor, dividerColor, borderColor, backgroundColor, shadowColor, highlightColor;
  public int index;

  /**
   * Parameters run as index, label, icon, ten colors from background to edge, then cover and page.
   * Every parameter is an int, so two swapped arguments still compile.
   */
  PageTheme(int index, int labelRes, int iconRes, int backgroundColor, int dividerColor,
      int borderColor, int spineColor, int titleColor, int textColor, int accentColor,
      int shadowColor, int highlightColor, int edgeColor, int coverRes, int pageRes) {
    this.index = index;
    this.labelRes = labelRes;
    this.iconRes = iconRes;
    this.backgroundColor = backgroundColor;
    this.dividerColor = dividerColor;
    this.borderColor = borderColor;
    this.spineColor = spineColor;
    this.titleColor = titleColor;
    this.textColor = textColor;
    this.accentColor = accentColor;
    this.shadowColor = shadowColor;
    this.highlightColor = highlightColor;
    this.edgeColor = edgeColor;
    this.coverRes = coverRes;
    this.pageRes = pageRes;
  }

  /**
   * Uses the explicit switch rather than the index field, so a new constant needs its own case.
   * Any value outside 0 to 2 throws AssertionError.
   */
  public static PageTheme forIndex(int index) {
    PageTheme result;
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
