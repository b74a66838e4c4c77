/*
 * Listener for external storage going away: shows a long toast with the no-storage error and
 * finishes the owning activity.
 */
package com.symerel.millionmoments.activity;

import com.symerel.common.extensions.Toasts;
import com.symerel.common.lang.EjectListener;
import com.symerel.millionmoments.R;

final class NoExternalStorageCallback implements EjectListener {
	
	final BaseActivity activity;
	
	NoExternalStorageCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEjected() {
		Toasts.makeLongToastRes(R.string.no_external_storage_error).show();
		// Finishing after the toast leaves the message on screen while the activity closes.
		activity.finish();
	}

}
