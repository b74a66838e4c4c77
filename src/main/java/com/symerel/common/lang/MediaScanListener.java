/*
 * Forwards media scan completion to the activity's photo listener, if one is set, reporting the
 * path given at construction rather than the one the scanner passes back.
 */
package com.symerel.common.lang;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	final SdnaActivity activity;

	private final String path;

	MediaScanListener(SdnaActivity activity, String path)
	{
		this.activity = activity;
		this.path = path;
	}

	public final void onScanCompleted(String path, Uri uri)
	{
		if (activity.photoListener != null) {
			activity.photoListener.onPhotoSaved(this.path);
		}
	}
}
