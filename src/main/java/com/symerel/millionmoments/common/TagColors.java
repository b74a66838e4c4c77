/*
 * Maps a tag id to a tint for its icon, using a fixed palette of 32 colours.
 */
package com.symerel.millionmoments.common;

import android.graphics.Color;
import android.graphics.LightingColorFilter;

public final class TagColors {

	/**
	 * Indexed directly by tag id, so ids must lie in the range 0 to 31.
	 */
	static int[] palette =
		
			{Color.parseColor("#c30d23"),
			Color.parseColor("#e3bc45"),
			Color.parseColor("#acc72f"),
			Color.parseColor("#3696ca"),
			Color.parseColor("#f54590"),
			Color.parseColor("#f78d2f"),
			Color.parseColor("#b5b5b5"),
			Color.parseColor("#a65bd9"),
			Color.parseColor("#f57d9e"),
			Color.parseColor("#947056"),
			Color.parseColor("#346d3c"),
			Color.parseColor("#182d8b"),
			Color.parseColor("#6965cf"),
			Color.parseColor("#8c9900"),
			Color.parseColor("#a29882"),
			Color.parseColor("#1bc4c0"),
			Color.parseColor("#454545"),
			Color.parseColor("#ea5514"),
			Color.parseColor("#c9a063"),
			Color.parseColor("#a40b5d"),
			Color.parseColor("#96d6b3"),
			Color.parseColor("#ffc4ee"),
			Color.parseColor("#f0ed90"),
			Color.parseColor("#9cc2e6"),
			Color.parseColor("#ffc28a"),
			Color.parseColor("#35a625"),
			Color.parseColor("#2a6580"),
			Color.parseColor("#61ccf7"),
			Color.parseColor("#d1bca5"),
			Color.parseColor("#f0f000"),
			Color.parseColor("#e626c3"),
			Color.parseColor("#00afff")
			};
	
	public static LightingColorFilter colorFilterFor(int tagId){

		int result = palette[tagId];
		// Multiplying by the colour and adding 0 turns white pixels into the palette colour and
		// scales other pixels down, so a white pixel under #c30d23 becomes #c30d23 and a 0x80 grey
		// becomes roughly half of each channel.
		return new LightingColorFilter(result, 0);
	}
	
}
