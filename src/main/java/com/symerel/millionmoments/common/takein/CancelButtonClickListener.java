/*
 * When the cancel button is pressed, cancels the dialog held in the static
 * AnalysisProgressDialog.current, not the owner field.
 */
package com.symerel.millionmoments.common.takein;

import android.view.View;

final class CancelButtonClickListener implements View.OnClickListener {

	final AnalysisProgressDialog owner;

	CancelButtonClickListener(AnalysisProgressDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		AnalysisProgressDialog.current.cancel();
	}
}
