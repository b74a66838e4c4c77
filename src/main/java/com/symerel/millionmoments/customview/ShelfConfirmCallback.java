/*
 * Refreshes the shelf view when the backup confirmation started by the shelf confirm action
 * reports completion; it also keeps a reference to that action.
 */
package com.symerel.millionmoments.customview;

import com.symerel.millionmoments.activity.ShelfActivity;
import com.symerel.millionmoments.core.ui.CompletionCallback;

final class ShelfConfirmCallback implements CompletionCallback {
	final ShelfConfirmAction outer;
	private final ShelfActivity activity;

	ShelfConfirmCallback(ShelfConfirmAction shelfConfirmAction, ShelfActivity activity) {
		outer = shelfConfirmAction;
		this.activity = activity;
	}
	
	@Override
	public void onComplete() {
		this.activity.refreshShelfView();
	}
}
