/*
 * Screen that guides the user to the photo collection login. It shows a tappable link built from
 * the AppStrings text and URL and wires the login button to GuideButtonListener.
 * setLoginDummyVisible shows or hides a placeholder view.
 */
package com.symerel.millionmoments.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppStrings;

/**
 * フォトコレログイン用ガイドアクティビティ
 */
public class PhotoCollectionLoginGuideActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.photocollection_login_guide);
		
		final String linkText = AppStrings.photoCollectionGuideLinkText();
		final String linkUrl = AppStrings.photoCollectionGuideLinkUrl();
		
		TextView linkLabel = (TextView)findViewById(R.id.photocollection_login_guide_linkDetail);
		// The URL and text go into an anchor through String.format and are parsed by
		// Html.fromHtml; LinkMovementMethod makes the link respond to taps.
		linkLabel.setText(Html.fromHtml(String.format("<a href='%s'>%s</a>", linkUrl, linkText)));
		linkLabel.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button loginButton = (Button)findViewById(R.id.photocollection_login_guide_button);
		loginButton.setOnClickListener(new GuideButtonListener(this));
	}

	final void setLoginDummyVisible(boolean visible) {
		View loginDummy = findViewById(R.id.login_guide_dummy);
		// GONE rather than INVISIBLE, so the hidden placeholder takes no layout space.
		if (visible) loginDummy.setVisibility(View.VISIBLE);
		else loginDummy.setVisibility(View.GONE);
	}
}
