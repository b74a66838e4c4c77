/*
 * Refresh listener that adds range progress and a final call receiving the task's result code.
 */
package com.symerel.common.web;

public interface ProgressListener extends SyncEventListener
{
	void onRangeProgress(int progress, int max);
	void deletePagesOfBook(int bookId);
}
