/*
 * Click handler for DetailActivity that branches on the product type: ProductType.AU shows dialog
 * 3, and any other type reapplies the controls visibility and opens SettingPictureActivity for the
 * current picture.
 */
package com.symerel.millionmoments.activity;

import android.view.View;

import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.Picture;

final class DetailSetPictureClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailSetPictureClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (App.getProductType() == ProductType.AU) {
			this.activity.showDialog(3);
		} else {
			this.activity.setControlsVisible(this.activity.controlsVisible);

			final Picture pic = this.activity.getCurrentPicture();
			// With no current picture, nothing is started.
			if (pic != null) {
				SettingPictureActivity.start(this.activity, this.activity.bookId, pic.getId());
			}
		}
	}
}
