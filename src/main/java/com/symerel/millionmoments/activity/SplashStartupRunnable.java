/*
 * Chooses SplashActivity's next screen. On the first shelf showing, isDocomo() types record a
 * finish time, and a DOCOMO_GP type with any automatic backup restores the latest one and then
 * opens the main screen; all other cases open the welcome screen. Later launches open the guide
 * only when new images exist and the newly-arrived preference is set; otherwise they open content
 * selection.
 */
package com.symerel.millionmoments.activity;

import android.database.Cursor;
import android.provider.MediaStore;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.common.FinishTime;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.BackupFile;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.ui.BackupActions;

/**
 * First launch goes to restore or welcome; later launches check for pictures added after the
 * last finish time.
 */
final class SplashStartupRunnable implements Runnable {
	final SplashActivity activity;

	SplashStartupRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (AppPreferences.isFirstTimeShowShelf())
		{
			if (App.getProductType().isDocomo())
				AppPreferences.setFinishTime();
			boolean restore = false;
			if (App.getProductType() == ProductType.DOCOMO_GP)
			{
				// i becomes 1 when ProductType.SDNA lists any AUTO backups, so two backups give 1
				// and a restore, and an empty list gives 0 and the welcome screen.
				int i = (ProductType.SDNA.listBackups(BackupFile.Type.AUTO).size() == 0) ? 0:1;
				if (i != 0)
					restore=true;
			}
			if (restore)
				BackupActions.restoreLatestAutoBackup(this.activity, new SplashMigrationCallback(this));
			else
				this.activity.openWelcomeScreen();
		}
		else
		{
			// Counts gallery images added after the last finish time; only whether any exist
			// matters.
			Cursor cursor = ScApp.getAppContext().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id"}, "date_added>?",
							new String[] { Long.toString(FinishTime.lastFinishSeconds()) }, null);
			int count = 0;
			if (cursor != null)
			{
				// A cursor with five rows gives 1; a null cursor leaves count at 0, which sends
				// the user to content selection.
				count = (cursor.getCount() > 0) ? 1:0;
				cursor.close();
			}
			if (count != 0 && AppPreferences.isNewlyArrivedPictures())
				this.activity.openGuideScreen(this.activity);
			else
				this.activity.openContentSelection(this.activity);
		}
	}
}
