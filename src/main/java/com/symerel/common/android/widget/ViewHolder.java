/*
 * Per-cell record kept as the cell's tag: its three image views plus the position it was last
 * bound to, which getView rewrites and ItemLayout reads to toggle selection.
 */
package com.symerel.common.android.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ViewHolder {
	ViewHolder(RelativeLayout v, ImageView image, ImageView checkIcon, ImageView overlay) {
		this.container = v;
		this.thumbnail = image;
		this.checkIcon = checkIcon;
		this.overlay = overlay;
	}
	
	public int position;
	public RelativeLayout container;
	public ImageView thumbnail;
	public ImageView checkIcon;
	public ImageView overlay;
}
