/*
 * SoundLoader for PageActivity that loads raw resource se_12870890_11 into the given SoundPool at
 * priority 1 and returns the sound id.
 */
package com.symerel.millionmoments.activity;

import android.media.SoundPool;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.sound.SoundLoader;

final class PageSoundLoader implements SoundLoader {

	final PageActivity activity;

	private final PageActivity context;

	PageSoundLoader(final PageActivity activity,
			final PageActivity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int load(final SoundPool soundPool) {
		return soundPool.load(this.context,
				R.raw.se_12870890_11, 1);
	}

}
