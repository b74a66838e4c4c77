/*
 * SoundLoader that loads raw resource se_12870890_11 into the given SoundPool through the stored
 * GuideForAuActivity context, at priority 1, and returns the pool's sound id.
 */
package com.symerel.millionmoments.activity;

import android.media.SoundPool;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.sound.SoundLoader;

final class GuideForAuSoundLoader implements SoundLoader {

	final GuideForAuActivity activity;

	private final GuideForAuActivity context;

	GuideForAuSoundLoader(final GuideForAuActivity activity,
			final GuideForAuActivity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int load(final SoundPool soundPool) {
		return soundPool.load(this.context, R.raw.se_12870890_11, 1);
	}
}
