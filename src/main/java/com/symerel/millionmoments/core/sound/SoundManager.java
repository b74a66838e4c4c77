/*
 * Shared registry of sound banks by name, created on the first getInstance call. getClip looks up
 * the bank, then the clip, and returns null if either is missing. setMuted stores the flag and
 * forwards it to every registered bank.
 */
package com.symerel.millionmoments.core.sound;

import java.util.HashMap;

public final class SoundManager {

	private static SoundManager instance = null;
	private HashMap<String, SoundBank> banks = new HashMap<String, SoundBank>();
	
	private boolean muted = false;
	
	public static SoundManager getInstance()
	{
		if (instance == null)
			instance = new SoundManager();
		
		return instance;
	}
	
	public final SoundClip getClip(String packName, String clipName)
	{
		SoundBank bank = banks.get(packName);
		if (bank == null)
			return null;
		
		SoundClip result = bank.getClip(clipName);
		if (result != null)
			return result;
		else {
			// - no clip of that name in the bank
		}
		
		return null;
	}
	
	public final void removeBank(String bankName)
	{
		if (banks.containsKey(bankName)) {
			// The bank is released before removal, so its pool is freed.
			banks.get(bankName).release();
			banks.remove(bankName);
		}
	}
	
	public final void addBank(String name, SoundBank bank)
	{
		// An existing name is overwritten without releasing the old bank. A bank added after
		// setMuted does not get the stored flag here.
		banks.put(name, bank);
	}
	
	public final void setMuted(boolean b)
	{
		muted = b;
		
		if (banks == null)
			return;
		
		for (SoundBank bank : banks.values()) 
			bank.setMuted(muted);
	}

}
