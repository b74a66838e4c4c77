/*
 * Share-list click handler: the clicked row's ResolveInfo names one target activity, which
 * receives an explicit ACTION_SEND intent of type image/jpeg carrying the activity's chooserUri as
 * EXTRA_STREAM.
 */
package com.symerel.millionmoments.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class PageShareItemClickListener implements AdapterView.OnItemClickListener {

	final PageActivity activity;

	PageShareItemClickListener(final PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		final ResolveInfo info = (ResolveInfo) adapterView.getItemAtPosition(position);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		// Setting the component sends the intent straight to that package and class instead of
		// through a chooser.
		intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(this.activity.chooserUri));
		this.activity.startActivity(intent);
	}
}
