/*
 * Callback for a dialog's positive and negative choices, each given the clicked dialog.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

interface DialogCallback {

	void onPositive(DialogInterface dialog);

	void onNegative(DialogInterface dialog);
}
