/*
 * Result callback for the confirm dialog: when accepted, it starts an ACTION_VIEW intent for the
 * product type's URI from the factory's ShelfActivity; a refusal does nothing.
 */
package com.symerel.millionmoments.activity;

import android.content.Intent;

import com.symerel.common.BoolCallback;
import com.symerel.millionmoments.core.App;

final class ShelfReviewResultListener implements BoolCallback {
	final ShelfReviewDialogFactory factory;

	ShelfReviewResultListener(ShelfReviewDialogFactory factory) {
		this.factory = factory;
	}

	@Override
	public final void onChanged(boolean accepted) {
		if (accepted)
			this.factory.activity.startActivity(new Intent(Intent.ACTION_VIEW, App.getProductType().getUri()));
	}
}
