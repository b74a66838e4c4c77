/*
 * Main-thread callback posted after a thumbnail loads; it rebinds the grid only if the grid still
 * exists.
 */
package com.symerel.common.android.widget;

import android.widget.GridView;

final class NotifyTask implements Runnable {
	@Override
	public final void run() {
		final GridView grid = loader.adapter.gridRef.get();
		// The grid is held weakly, so it may be gone by the time this runs.
		if (grid == null)
			return;
		final int firstVisible = grid.getFirstVisiblePosition();
		final int lastVisible = grid.getLastVisiblePosition();
		
		// Only refresh when the loaded position is on screen.
		if (firstVisible <= position && position <= lastVisible)
			loader.adapter.notifyDataSetChanged();
	}
	
	private final int position;
	final LoaderTask loader;
	
	NotifyTask(LoaderTask loader, int position) {
		this.loader = loader;
		this.position = position;
	}
}
