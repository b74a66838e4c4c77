/*
 * Result listener that ignores the result code; SdnaActivity uses it when a launch passes no
 * listener.
 */
package com.symerel.common.lang;

import com.symerel.common.lang.collect.ResultListener;

final class DefaultResultCallback implements ResultListener
{
	final SdnaActivity activity;

	DefaultResultCallback(SdnaActivity activity)
	{
		this.activity = activity;
	}

	public final void onResult(int resultCode)
	{
	}
}
