package com.symerel.millionmoments.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Defines common functions for Custom Views.
 *
 */
public class CustomView extends View {

	/**
	 * The density of the display screen.
	 */
	protected float density;
	
	/**
	 * Width of the display screen, in pixels.
	 */
	protected float screenWidth;
	
	/**
	 * Height of the display screen, in pixels.
	 */
	protected float screenHeight;
	
	/**
	 * Size of the display screen.
	 */
	protected float screenSize;
	
	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Metrics come from the default display, so in split-screen or multi-window modes they may
		// exceed this view's real area.
		DisplayMetrics dm = getDisplayMetrics(context);
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Keeps only the size bits of screenLayout, so the value is one of the
		// Configuration.SCREENLAYOUT_SIZE_* constants, not a physical measure.
		screenSize = context.getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}
	
	/**
	 * Returns the density of the device.
	 * 
	 * @param context	the context to use to access a WindowManager instance
	 * @return	the density of the device
	 */
	public static float getDensity(Context context) {
		return getDisplayMetrics(context).density;
	}

	/**
	 * Gets the DisplayMetrics for the current display.
	 * 
	 * @param context	the context to use to access a WindowManager instance
	 * @return	the display properties of the device
	 */
	private static DisplayMetrics getDisplayMetrics(Context context) {
		// Needs a context that provides the window service; a null manager would throw on the next
		// line.
		WindowManager manager = 
				(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		display.getMetrics(displaymetrics);

		return displaymetrics;
	}

	/**
	 * Scales the density metric to any primitive measure.
	 * 
	 * @param input	the primitive to scale
	 * @return	the scaled primitive
	 */
	protected final float scale(float input) {
		// Converts dp to pixels, e.g. 16dp at density 1.5 gives 24px.
		return density * input;
	}

}
