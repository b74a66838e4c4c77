/*
 * SoundLoader that loads raw resource se_12870890_11 into the given SoundPool through the stored
 * Guide2Activity context, at priority 1, and returns the pool's sound id.
 */
package com.symerel.millionmoments.activity;

import android.media.SoundPool;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.sound.SoundLoader;

final class Guide2SoundLoader implements SoundLoader {

	final Guide2Activity activity;

	private final Guide2Activity context;

	Guide2SoundLoader(final Guide2Activity activity,
			final Guide2Activity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int load(final SoundPool soundPool) {
		return soundPool.load(this.context,
				R.raw.se_12870890_11, 1);
	}
}
