/*
 * Opens the URI supplied by a ProductType in whichever app handles ACTION_VIEW for it, starting
 * the intent from the activity passed to perform.
 */
package com.symerel.millionmoments.customview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.symerel.millionmoments.core.ProductType;

final class ProductUrlAction implements ActivityAction {
	private final ProductType productType;

	ProductUrlAction(ProductType productType) {
		this.productType = productType;
	}

	@Override
	public final void perform(Activity activity) {
		Uri uri = productType.getUri();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
