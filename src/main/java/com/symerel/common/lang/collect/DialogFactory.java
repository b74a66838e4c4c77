package com.symerel.common.lang.collect;

import android.app.Dialog;

import com.symerel.common.lang.SdnaActivity;

/**
 * Builds the dialog that SdnaActivity shows through showDialog.
 */
public interface DialogFactory
{
	public Dialog createDialog(SdnaActivity activity);
}
