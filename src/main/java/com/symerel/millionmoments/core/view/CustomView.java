/*
 * Base view that reads the default display's metrics once, at construction. It keeps the density,
 * the pixel width and height, and the screen-layout size bucket in protected fields for
 * subclasses, and scale converts density-independent values to pixels with the stored density.
 */
package com.symerel.millionmoments.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.symerel.common.extensions.SystemServices;

public class CustomView extends View {
  protected float density;

  protected float screenSize;

  protected float screenHeight;

  protected float screenWidth;

  public CustomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    DisplayMetrics metrics = getDisplayMetrics();
    density = metrics.density;
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    // Masking screenLayout keeps only the size bucket (small, normal, large or xlarge) and drops
    // the other flags packed into the same integer.
    screenSize =
        context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
  }

  /**
   * It is static so callers without a view can read the density, and it queries the display again
   * on each call.
   */
  public static float getDensity() {
    DisplayMetrics dm = getDisplayMetrics();
    return dm.density;
  }

  private static DisplayMetrics getDisplayMetrics() {
    Display display = SystemServices.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    return outMetrics;
  }

  protected final float scale(float value) {
    // For example, with density 2.0, scale(78) returns 156.
    return density * value;
  }
}
