/*
 * Receives the result code of an activity launched for a result.
 */
package com.symerel.common.lang.collect;

public interface ResultListener
{
	public void onResult(int resultCode);
}
