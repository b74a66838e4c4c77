/*
 * Builds a share-target picker: it queries the package manager for activities matching a sample
 * ACTION_SEND intent, lists them in a ListView inside an AlertDialog, and forwards the tapped row
 * to the caller's listener. The intent is used only for the query and is never started here, so
 * the caller launches the chosen app itself, reading the ResolveInfo from the AdapterView at the
 * given position.
 */
package com.symerel.millionmoments.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Dialog listing the apps that accept an ACTION_SEND of an image or of a text. The list items are
 * the ResolveInfo of each app; a pick goes to the given listener and then closes the dialog.
 */
public final class IntentDialog {

	public enum IntentType {
		SendImage,
		SendUrl
	}

	public IntentDialog() {
	}

	public Dialog createDialog(Activity activity, int titleResId, IntentType type, AdapterView.OnItemClickListener listener) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		// Any value but SendImage queries text/plain, which is what SendUrl gets.
		intent.setType(type == IntentType.SendImage ? "image/jpeg" : "text/plain");

		final PackageManager pm = activity.getPackageManager();
		// With no matching apps the list is simply empty; the dialog still opens.
		final List<ResolveInfo> targets = pm.queryIntentActivities(intent, 0);

		final ListView list = new ListView(activity);
		list.setAdapter(new TargetAdapter(activity, targets));

		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(titleResId)
				.setView(list)
				.create();
		dialog.setCancelable(true);
		// Set after create so the click listener can hold the dialog it has to dismiss.
		list.setOnItemClickListener(new TargetClickListener(dialog, listener));
		return dialog;
	}

	/** One row per app: its icon and its label. */
	static final class TargetAdapter extends ArrayAdapter<ResolveInfo> {

		private final PackageManager pm;

		TargetAdapter(Context context, List<ResolveInfo> targets) {
			super(context, android.R.layout.activity_list_item, android.R.id.text1, targets);
			this.pm = context.getPackageManager();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base adapter fills text1 with the item's toString; the next lines replace it
			// with the app's label and icon.
			final View row = super.getView(position, convertView, parent);
			final ResolveInfo info = getItem(position);
			((TextView) row.findViewById(android.R.id.text1)).setText(info.loadLabel(pm));
			((ImageView) row.findViewById(android.R.id.icon)).setImageDrawable(info.loadIcon(pm));
			return row;
		}
	}

	/** Hands the pick on, then closes the dialog. */
	static final class TargetClickListener implements AdapterView.OnItemClickListener {

		private final Dialog dialog;
		private final AdapterView.OnItemClickListener listener;

		TargetClickListener(Dialog dialog, AdapterView.OnItemClickListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			listener.onItemClick(parent, view, position, id);
			// The caller's listener runs first, while the dialog is still showing.
			dialog.dismiss();
		}
	}
}
