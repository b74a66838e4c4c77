/*
 * Retaking leaves the preview screen through saveAndFinish, the same call made after a successful
 * save.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

final class RetakeClickListener implements View.OnClickListener {

	final CameraPreviewActivity activity;

	RetakeClickListener(final CameraPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.saveAndFinish();
	}
}
