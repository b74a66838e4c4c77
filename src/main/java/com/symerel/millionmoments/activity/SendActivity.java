/*
 * Receives images shared from other apps and forwards their file paths to ShelfActivity. The EULA
 * must be accepted first, and for one product type a content-selection login is also required once
 * per day. onCreate and onActivityResult decide which of these gates is still pending, and each
 * passing path ends in handleSendIntent, which closes this activity.
 */
package com.symerel.millionmoments.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.symerel.common.extensions.FileUtils2;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.ui.ContentSelectionLoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SendActivity extends BaseActivity
{
	private void handleSendIntent()
	{
		Intent intent = getIntent();
		String action = intent.getAction();
		if (!TextUtils.equals(Intent.ACTION_SEND, action) &&
			!TextUtils.equals(Intent.ACTION_SEND_MULTIPLE, action)) {
			return;
		}

		List<Uri> uris = new ArrayList<Uri>();
		if (TextUtils.equals(Intent.ACTION_SEND, action)) {
			// A single share carries one stream URI, while a multiple share carries a list that
			// may be null.
			Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			uris.add(uri);
		}
		else {
			uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		}

		if (uris == null || uris.isEmpty()) {
			return;
		}

		imagePaths = new ArrayList<String>(uris.size());
		for (int i = 0; i < uris.size(); i++) {
			// URIs that FileUtils2 cannot map to a file are skipped, so fewer paths than URIs may
			// be forwarded.
			File file = FileUtils2.fromUri(uris.get(i));
			if (file != null) {
				imagePaths.add(file.getAbsolutePath());
			}
		}

		shelfIntent = new Intent(this.getApplicationContext(), ShelfActivity.class);
		// Opens the shelf in a new task and clears any activities above an existing shelf
		// instance.
		shelfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shelfIntent.putExtra("PUT_SEND_ACTIVITY", imagePaths);
		startActivity(shelfIntent);
		finish();
	}

	private ArrayList<String> imagePaths;
	private Intent shelfIntent;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2)
	{
		super.onActivityResult(arg0, arg1, arg2);

		switch (arg0)
		{
		case 100:
			// Request 100, the EULA: declining closes the activity, and accepting moves on to the
			// login or straight to the share.
			if (arg1 != RESULT_OK) {
				finish();
			}
			else {
				if (App.getProductType() == ProductType.DOCOMO) {
					ContentSelectionLoginActivity.launch(this);
				}
				else {
					AppPreferences.setContentSelectionCheck(new Date());
					handleSendIntent();
				}
			}
			break;

		case 101:
			if (arg1 != RESULT_OK) {
				finish();
			}
			else {
				// Records the check date so that later shares on the same day skip the login.
				AppPreferences.setContentSelectionCheck(new Date());
				handleSendIntent();
			}
			break;

		default:
			handleSendIntent();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        // Falls back to English before the base setup runs when the device language is
        // unsupported.
        if (!isSupportedLanguage()) {
    		Locale locale = Locale.ENGLISH;
    		Locale.setDefault(locale);
        }
		super.onCreate(savedInstanceState);

		if (!AppPreferences.isEulaAccepted()) {
			EulaActivity.launch(this, 100, false);
		}
		else if (App.getProductType() == ProductType.DOCOMO) {
			Date date = AppPreferences.getContentSelectionCheck();
			// A missing stored date counts as not checked today.
			boolean today = date != null ? DateUtils.isToday(date.getTime()) : false;
			if (!today) {
				ContentSelectionLoginActivity.launch(this);
			}
			else {
				handleSendIntent();
			}
		}
		else {
			handleSendIntent();
		}
	}

}
