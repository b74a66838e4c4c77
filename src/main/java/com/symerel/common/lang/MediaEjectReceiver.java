/*
 * A broadcast receiver that passes each broadcast it is given to an EjectListener, unless the
 * SdnaActivity it holds is finishing.
 */
package com.symerel.common.lang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by SdnaActivity while it wants to hear of external storage being ejected; tells the
 * listener when that happens.
 */
final class MediaEjectReceiver extends BroadcastReceiver
{
	private final SdnaActivity activity;

	private final EjectListener listener;

	MediaEjectReceiver(SdnaActivity activity, EjectListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * The intent's action and data are never read, so every broadcast delivered to this receiver
	 * counts as an eject; which broadcasts those are is decided by the filter it is registered
	 * with.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A broadcast that arrives while the activity is closing has no screen left to update.
		if (!activity.isFinishing()) {
			listener.onEjected();
		}
	}
}
