/*
 * Reports background upload progress in a single status-bar notification. start must run first,
 * because it creates the builder and pending intent that every show method reuses. Each later call
 * rewrites the title and text and posts under id 1, replacing the previous notice instead of
 * adding another.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;

final class UploadNotifier {

	private NotificationManager notificationManager = SystemServices.getNotificationManager();
	private PendingIntent pendingIntent;
	private Notification.Builder notification;

	public UploadNotifier() {
	}

	private void updateNotification(String message) {
		notification.setContentTitle(App.getProductType().getTitle())
			.setContentText(message)
			.setContentIntent(pendingIntent);
		notificationManager.notify(1, notification.build());
	}

	public final void start() {
		// The small icon is whatever resource id App.getProductType().getLevel() returns.
		int icon = App.getProductType().getLevel();
		long when = System.currentTimeMillis();
		Context context = ScApp.getAppContext();
		String message = context.getString(R.string.upload_progress_message1);

		notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(message).setWhen(when);
		
		pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
	}

	public final void showUploading() {
		Context context = ScApp.getAppContext();
		String message = context.getString(R.string.upload_progress_message2);

		updateNotification(message);
	}

	public final void showDone() {
		Context context = ScApp.getAppContext();
		String message = context.getString(R.string.upload_progress_message3);

		// Set on the shared builder, so it also stays on for any notice posted after this one.
		notification.setAutoCancel(true);

		updateNotification(message);
	}

	public final void showFailed() {
		Context context = ScApp.getAppContext();
		String message = context.getString(R.string.upload_progress_fail);
		
		updateNotification(message);
	}
}
