/*
 * Surface view that records the default display's density, pixel size and screen-layout size
 * bucket when it is constructed. Subclasses may call adjustDensity to raise the density, and toPx
 * converts using whatever density is current at the time of the call.
 */
package com.symerel.millionmoments.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceView;

import com.symerel.common.extensions.SystemServices;

public class ScaledSurfaceView extends SurfaceView {
  protected float screenHeight;

  protected float screenSize;

  protected float screenWidth;

  public float density;

  public ScaledSurfaceView(Context context) {
    super(context);
    Display display = SystemServices.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    density = outMetrics.density;
    screenWidth = outMetrics.widthPixels;
    screenHeight = outMetrics.heightPixels;
    // The mask keeps only the size bucket that adjustDensity compares against.
    screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
  }

  // Raises the density to at least 1.5 on large and xlarge screens
  protected final void adjustDensity() {
    if (density < 1.5 && screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
    	density = 1.5f;
    }
    if (density < 1.5 && screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
    	density = 1.5f;
    }
  }

  public final int toPx(int pixels) {
    // With density 1.5, toPx(10) computes 15 + 0.5 = 15.5, and Math.ceil turns that into 16.
    return (int) Math.ceil(pixels * density + 0.5f);
  }
}
