/*
 * Contract for an object that shows, updates, retitles, resets and dismisses an
 * AnalysisProgressDialog, with a cancel listener passed when the dialog is shown.
 */
package com.symerel.millionmoments.common;

import android.content.DialogInterface;

import com.symerel.millionmoments.common.takein.AnalysisProgressDialog;

public interface ProgressDialogHost {

	public AnalysisProgressDialog showProgress(DialogInterface.OnCancelListener onCancelListener);
	public void dismiss();
	
	public void updateProgress(int proc);
	public void setTitle(String title);
	
	public void reset();
}
