/*
 * SoundLoader for PageActivity that loads raw resource se_16120379_11, a different sound from
 * PageSoundLoader's, into the given SoundPool at priority 1 and returns the sound id.
 */
package com.symerel.millionmoments.activity;

import android.media.SoundPool;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.sound.SoundLoader;

final class PageAltSoundLoader implements SoundLoader {

	final PageActivity activity;

	private final PageActivity context;

	PageAltSoundLoader(final PageActivity activity,
			final PageActivity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int load(final SoundPool soundPool) {
		return soundPool.load(this.context,
				R.raw.se_16120379_11, 1);
	}
}
