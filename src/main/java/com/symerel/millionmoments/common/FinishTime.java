/*
 * Reads the finish time kept in preferences and scales it down by a thousand.
 */
package com.symerel.millionmoments.common;

import com.symerel.millionmoments.core.AppPreferences;

public final class FinishTime {

	/**
	 * Returns the stored finish time in whole seconds, dropping the fractional part.
	 */
	public static long lastFinishSeconds(){
		Long finishTime = AppPreferences.getFinishTime().getTime();
		// Integer division truncates, so 1999 gives 1.
		return Long.valueOf(finishTime / 1000);		
	}
	
}
