/*
 * Loads one sound into a pool and returns the id SoundBank stores.
 */
package com.symerel.millionmoments.core.sound;

import android.media.SoundPool;

public interface SoundLoader {

	public int load(SoundPool pool);
}
