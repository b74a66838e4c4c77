/*
 * Single-action callback that is given the dialog whose button was pressed.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;

public interface DialogResultListener {

	void onAction(DialogInterface dialog);
}
