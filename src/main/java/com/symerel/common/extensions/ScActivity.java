/*
 * Turns request objects into dialogs, delayed actions or activity launches, and keeps the latest
 * one in pendingRequest. For the three dialog kinds, showRequest stores the request and calls
 * showDialog(0), and the framework then calls onCreateDialog, which builds the dialog from the
 * stored request. Delayed requests are posted to the handler. Launch requests start an activity
 * with request code 0, and onActivityResult passes the result to the request's resultHandler and
 * shows the request it returns, so requests can chain.
 */
package com.symerel.common.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

import com.symerel.common.extensions.request.ActivityRequest;
import com.symerel.common.extensions.request.AlertDialogRequest;
import com.symerel.common.extensions.request.ChoiceDialogRequest;
import com.symerel.common.extensions.request.DelayedRequest;
import com.symerel.common.extensions.request.LaunchRequest;
import com.symerel.common.extensions.request.ListDialogRequest;

/**
 * アプリケーション内共通拡張付きの Activityクラス
 * <p>
 * ダイアログ表示や Activityの起動要求などをサポートします。
 */
public class ScActivity extends Activity {
	/**
	 * Latest request given to showRequest, of any kind; onCreateDialog and onActivityResult read
	 * it to decide what to build or whom to notify.
	 */
	protected ActivityRequest pendingRequest;
	/**
	 * Created with the activity, so delayed requests run on the thread that created it.
	 */
	protected Handler handler = new Handler();

	protected final void showRequest(ActivityRequest request) {
		pendingRequest = request;

		// A null request fails every instanceof check, so it only clears pendingRequest; any other
		// unmatched type is stored and triggers nothing.
		if (request instanceof AlertDialogRequest) {
			// All three dialog kinds share id 0; onCreateDialog tells them apart by the type of
			// pendingRequest.
			showDialog(0);
		} else if (request instanceof ChoiceDialogRequest) {
			showDialog(0);
		} else if (request instanceof ListDialogRequest) {
			showDialog(0);
		} else if (request instanceof DelayedRequest) {
			DelayedRequest dr = (DelayedRequest)request;
			// The runnable fires after dr.delayMillis milliseconds, e.g. 500 runs it half a second
			// later.
			handler.postDelayed(new DelayedActionRunnable(this, dr), dr.delayMillis);
		} else if (request instanceof LaunchRequest) {
			LaunchRequest lr = (LaunchRequest)request;
			// Request code 0 is what onActivityResult checks to route the result back to this
			// request.
			startActivityForResult(new Intent(this, lr.activityClass), 0);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 with a stored request is built here; every other id falls back to the Activity
		// default.
		final boolean usePendingDialog = (pendingRequest != null && id == 0);
		final Dialog dialog;
		
		if (!usePendingDialog) {
			dialog = super.onCreateDialog(id);
		} else if (pendingRequest instanceof AlertDialogRequest) {
			final AlertDialogRequest adr = (AlertDialogRequest)pendingRequest;
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(adr.title)
					.setMessage(adr.message)
					.setPositiveButton(adr.positiveLabel, new AlertPositiveListener(this, adr));
			// With a null negative label the dialog gets only the positive button.
			if (adr.negativeLabel != null)
				builder.setNegativeButton(adr.negativeLabel, new AlertNegativeListener(this, adr));

			AlertDialog alertDialog = builder.create();
			// Touches outside the dialog do not dismiss it.
			alertDialog.setCanceledOnTouchOutside(false);
			dialog = alertDialog;
		} else if (pendingRequest instanceof ChoiceDialogRequest) {
			final ChoiceDialogRequest cdr = (ChoiceDialogRequest)pendingRequest;
			ChoiceClickListener listener = new ChoiceClickListener(this, cdr);
			dialog = new ChoiceDialog(this, cdr.title, cdr.items, listener);
		} else if (pendingRequest instanceof ListDialogRequest) {
			final ListDialogRequest ldr = (ListDialogRequest)pendingRequest;
			ListClickListener listener = new ListClickListener(this, ldr);
			dialog = new ListDialog(this, ldr.title, ldr.items, listener);
		} else {
			//不明なリクエスト
			throw new AssertionError();
		}
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with code 0 while a request is stored is treated as a launch result; any other
		// result goes to the superclass.
		final boolean isLaunchRequestResult = (pendingRequest != null && requestCode == 0);
		if (isLaunchRequestResult) {
			if (pendingRequest instanceof LaunchRequest) {
				LaunchRequest lr = (LaunchRequest)pendingRequest;
				// Any result code other than RESULT_OK, including a cancel, becomes false.
				boolean ok = (resultCode == RESULT_OK);
				// The request returned by the handler replaces pendingRequest through showRequest;
				// a null return ends the chain.
				showRequest(lr.resultHandler.onResult(ok));
			} else {
				//不明なリクエスト
				throw new AssertionError();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
