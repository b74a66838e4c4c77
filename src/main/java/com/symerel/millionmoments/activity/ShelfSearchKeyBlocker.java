/*
 * Key listener for shelf dialogs that keeps the search key from acting on them.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Only the search key is consumed; every other key goes on to the dialog's default handling.
 */
final class ShelfSearchKeyBlocker implements DialogInterface.OnKeyListener {
	final ShelfActivity activity;

	ShelfSearchKeyBlocker(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false lets Android handle the key as usual.
		boolean handled = false;

		// Consume the search key (84) so it does not close the dialog.
		switch (keyCode) {
		default:
                break;
        case KeyEvent.KEYCODE_SEARCH:
        	// Returning true marks the event as consumed; both the down and the up event of the
        	// key take this path.
        	handled = true;
		}

		return handled;
	}
}
