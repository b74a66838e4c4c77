/*
 * Callback that RestoreAsyncTask invokes after the result callback, once a restore has finished.
 */
package com.symerel.millionmoments.backup;

public interface CompletionListener {

	public void onComplete();
}
