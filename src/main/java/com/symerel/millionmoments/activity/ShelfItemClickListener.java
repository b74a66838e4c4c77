/*
 * Handles taps on shelf items in ShelfActivity. onItemAdded dispatches on the item's ShelfItemType
 * to open pages, guides, the import view, a web page or the uploader. onItemRemoved reacts only to
 * album items, storing their theme id in pendingFlipIndex for ShelfEditBookListener and then
 * showing dialog 0.
 */
package com.symerel.millionmoments.activity;

import android.content.Intent;
import android.net.Uri;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.takein.DocomoImportSource;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.drawables.ShelfItemDrawable;
import com.symerel.millionmoments.core.utils.ItemListener;
import com.symerel.millionmoments.core.utils.ShelfItemType;

final class ShelfItemClickListener implements ItemListener {
	final ShelfActivity activity;

	ShelfItemClickListener(ShelfActivity activity) {
		this.activity = activity;
	}

	/**
	 * Chooses the guide by product type: GuideForAuActivity for ProductType.AU, and Guide1Activity
	 * for every other type.
	 */
	private void openGuide()
	{
		if (App.getProductType() == ProductType.AU)
			GuideForAuActivity.launch(this.activity);
		else
			Guide1Activity.launch(this.activity);
	}

	@Override
	public final void onItemAdded(ShelfItemDrawable shelfItemDrawable) {
		if (shelfItemDrawable != null) {
			int themeId = shelfItemDrawable.getThemeId();

			switch (shelfItemDrawable.getShelfItemType()) {
			default:
				break;
			// The new-album tile opens Guide2Activity only while
			// AppPreferences.isFirstTimeNewBook() is true; after that, the tap does nothing here.
			case NEW_ALBUM:
				if (AppPreferences.isFirstTimeNewBook())
				{
					Guide2Activity.launch(this.activity);
					return;
				}
				return;
			// Passes -1 in place of a theme id; if there are no books, dialog 25 is shown instead.
			case ALBUM_ALL:
				if (ShelfActivity.hasBooks()) {
					PageActivity.launch(this.activity, -1);
					return;
				}
				this.activity.showDialog(25);
				return;
			case ALBUM:
				// The theme id is saved under KEY_OPENED_BOOK before the books check, so it is
				// stored even when there are no books and the guide opens instead.
				AppPreferences.putInteger("KEY_OPENED_BOOK", Integer.valueOf(themeId));

				if (ShelfActivity.hasBooks()) {
					PageActivity.launch(this.activity, themeId);
					return;
				}

				openGuide();
				return;
			case GUIDE1:
				openGuide();
				return;
			case GUIDE2:
				Guide2Activity.launch(this.activity);
				return;
			case BLOG:
				// For isDocomo() types, a connected network switches to the import view and loads
				// the DocomoImportSource list, and no connection shows an error dialog; other
				// types open the url_blog string with an ACTION_VIEW intent.
				if (App.getProductType().isDocomo())
				{
					if (NetworkUtils.isNetworkConnected())
					{
						this.activity.dismissToast();
						this.activity.shelfFlipper.setDisplayedChild(1);
						this.activity.importFlipper.findSource(DocomoImportSource.class).loadList();
						this.activity.grandMenuGroup.check(R.id.grand_menu_import);
					}
					else
					{
						this.activity.showDialog(Dialogs.createDialogCreator(R.string.dialog_err_auth_not_connect_title,
								R.string.caution_dialog_network));
					}
				}
				else
				{
					Uri uri = Uri.parse(ScApp.getAppContext().getString(R.string.url_blog));
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
					this.activity.startActivity(intent);
				}
				return;
			case AU_UPLOAD_APP:
				this.activity.launchAuCloudUploader();
			}
		}
	}

	@Override
	public final void onItemRemoved(ShelfItemDrawable shelfItemDrawable)
	{
		if (shelfItemDrawable != null)
		{
			int themeId = shelfItemDrawable.getThemeId();
			ShelfItemType type = shelfItemDrawable.getShelfItemType();
			// Both album types share this path; every other type is ignored on removal.
			if ((type == ShelfItemType.ALBUM_ALL) || (type == ShelfItemType.ALBUM))
			{
				this.activity.pendingFlipIndex = themeId;
				this.activity.showDialog(0);
			}
		}
	}
}
