/*
 * Callback run when external storage is ejected or found not mounted.
 */
package com.symerel.common.lang;

public interface EjectListener
{
	public void onEjected();
}
