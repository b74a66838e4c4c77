/*
 * Callback that is given a dialog after it has been dismissed.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

public interface DialogDismissListener {

	void onDismissed(DialogInterface dialog);
}
