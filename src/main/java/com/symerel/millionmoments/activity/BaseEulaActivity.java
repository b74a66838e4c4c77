/*
 * Shows the license text and records the user's answer. Subclasses supply the acceptance check,
 * the URL and what happens on agreement. An accepted license finishes at once with RESULT_OK,
 * without building any layout, unless the "forceDisplay" extra asks to show it again. The accept
 * and decline buttons appear only while the license is unaccepted and not forced, so a forced
 * display is read-only.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.PositiveNegativeButtons;

public abstract class BaseEulaActivity extends BaseActivity {
	final void finishWithResult(int result) {
		// The result carries an empty Intent, so callers only get the result code.
		Intent data = new Intent();
		setResult(result, data);
		finish();
	}

	abstract boolean isEulaAccepted();

	abstract void onAgreed();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		forceDisplay = intent.getBooleanExtra("forceDisplay", false);

		boolean accepted = isEulaAccepted();
		if(accepted && !forceDisplay) {
			finishWithResult(Activity.RESULT_OK);
			return;
		}
		setContentView(R.layout.eula);
		WebView wv = (WebView)findViewById(R.id.WebView);
		wv.loadUrl(getEulaUrl());
		PositiveNegativeButtons bb = (PositiveNegativeButtons)findViewById(R.id.positive_negative_buttons);
		// When the code reaches this point, accepted is true only if forceDisplay is also true.
		// Either way the buttons are hidden, leaving the text read-only.
		if(accepted || forceDisplay)
		{
			bb.setVisibility(View.GONE);
		}
		else
		{
			bb.okButton.setText(ScApp.getAppContext().getString(R.string.eula_yes));
			bb.cancelButton.setText(ScApp.getAppContext().getString(R.string.eula_no));

			bb.okButton.setOnClickListener(new EulaAcceptListener(this));
			bb.cancelButton.setOnClickListener(new EulaDeclineListener(this));
		}
	}

	abstract String getEulaUrl();

	boolean forceDisplay;
}
