/*
 * Plays one sound from its bank's pool at full or zero volume. It keeps the stream of the last
 * play so that a later mute change reaches a sound already playing.
 */
package com.symerel.millionmoments.core.sound;

import android.media.SoundPool;

public final class SoundClip {

	private SoundBank bank;
	private int soundId;
	/** Stream of the last play, which setVolume needs; 0 before the first play. */
	private int streamId;
	
	private boolean muted = false;
	
	public SoundClip(SoundBank b, int id)
	{
		bank = b;
		soundId = id;
	}
	
	public final void play()
	{
		if (bank == null)
			return;
		
		if (soundId < 0)
			return;
		
		float volume = muted ? 0.0f : 1.0f;

		// Priority 1, no looping, normal rate; the returned stream id replaces the previous one.
		streamId = bank.getPool().play(soundId, volume, volume, 1, 0, 1.0f);
	}
	
	public final void setMuted(boolean b)
	{
		muted = b;
		
		if (bank != null) {
			SoundPool pool = bank.getPool();
			float volume = muted ? 0.0f : 1.0f;
			pool.setVolume(streamId, volume, volume);
		}
	}
}
