/*
 * Loads named sounds into one SoundPool and wraps each returned sound id in a SoundClip found by
 * name. setMuted forwards to every clip. release clears and drops both the map and the pool.
 */
package com.symerel.millionmoments.core.sound;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

public final class SoundBank {

	private SoundPool pool;
	private HashMap<String, SoundClip> clips = new HashMap<String, SoundClip>();
	
	public SoundBank(List<Pair<String, SoundLoader>> resources)
	{
		// - create a pool
		if (resources != null) {
			// The stream limit equals the number of resources; with null resources, pool stays
			// null and no clips load.
			pool = new SoundPool(resources.size(), AudioManager.STREAM_MUSIC, 0);

			// - load all sounds
			for (Pair<String, SoundLoader> r : resources) {
				String clipName = r.first;
				int soundId = r.second.load(pool);
				SoundClip newClip = new SoundClip(this, soundId);
				// A repeated name replaces the earlier clip, but its sound stays loaded in the
				// pool.
				clips.put(clipName, newClip);
			}
		}
	}
	
	public final SoundPool getPool()
	{
		return pool;
	}
	
	public final SoundClip getClip(String clipName)
	{
		return clips.get(clipName);
	}
	
	public final void setMuted(boolean b)
	{
		if (clips == null)
			return;
		
		for (SoundClip c : clips.values())
			c.setMuted(b);
	}
	
	public final void release()
	{
		if (clips != null) {
			clips.clear();
			clips = null;
		}
			
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}
}
