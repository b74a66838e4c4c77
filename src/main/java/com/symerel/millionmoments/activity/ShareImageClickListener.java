/*
 * Handles a pick from the list of share targets on the detail screen. It builds an ACTION_SEND
 * intent of type image/jpeg aimed at the chosen app, attaches the media store URI of the current
 * picture, and starts it.
 */
package com.symerel.millionmoments.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.Toasts;
import com.symerel.millionmoments.R;

import java.io.File;

final class ShareImageClickListener implements AdapterView.OnItemClickListener {

	final DetailActivity activity;

	ShareImageClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final ResolveInfo info = (ResolveInfo) parent.getItemAtPosition(position);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		// Setting the component sends the intent straight to the picked activity, so no system
		// chooser is shown.
		intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		// イメージURL取得
		ScMediaStoreImages image = ScMediaStoreImages.fromFile(new File(activity.getCurrentPicture().getAbsolutePath()));
		// Reports and stops when the file has no media store entry, because no URI could be shared.
		if (image == null) {
			Toasts.makeShortToast(R.string.detail_share_unavailable).show();
			return;
		}
		final Uri uri = image.getUri();
		// EXTRA_STREAM carries the content URI from the media store, not a file path.
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(intent);
	}
}
