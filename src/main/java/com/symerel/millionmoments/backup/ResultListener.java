/*
 * Callback that receives the restore result, which may be null, and whether the user cancelled.
 */
package com.symerel.millionmoments.backup;

import com.symerel.millionmoments.core.dao.RestoreResult;

public interface ResultListener {

	public void onResult(RestoreResult result, boolean cancelled);
}
