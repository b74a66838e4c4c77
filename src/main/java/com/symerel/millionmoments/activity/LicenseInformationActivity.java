/*
 * Shows the bundled license text by loading an HTML asset into the layout's WebView when the
 * activity is created; the static launch helper starts it from any activity.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.symerel.millionmoments.R;

public class LicenseInformationActivity extends BaseActivity {
	/**
	 * ライセンス情報画面を開始する。
	 * 
	 * @param activity　ライセンス情報画面を開始する親Activity
	 */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity,
				LicenseInformationActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.license_information);
		WebView wvTempMessage = (WebView) findViewById(R.id.WebView);
		// The android_asset path reads the page from the app's packaged assets rather than the
		// network.
		wvTempMessage.loadUrl("file:///android_asset/license_mm.html");
	}

}
