/*
 * Displays a title and an HTML message in a dialog-styled activity started for a result with
 * request code 105. The message is parsed as HTML, and LinkMovementMethod makes any links in it
 * tappable. ConfirmOkListener handles the OK button and ConfirmCancelListener handles cancel.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.symerel.millionmoments.R;

public class CustomConfirmDialog extends Activity
{
	
	public static void startConfirm(Activity activity, String title, String message)
	{
        int confirmDialogCode = 105;
        Intent intent2 = new Intent(activity, CustomConfirmDialog.class);
        intent2.putExtra("title", title);
        intent2.putExtra("message", message);
        activity.startActivityForResult(intent2, confirmDialogCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is set after the title bar is removed, because window features must be
		// requested before content is added.
		setContentView(R.layout.custom_confirm_dialog);
		String title = super.getIntent().getStringExtra("title");
		String message = super.getIntent().getStringExtra("message");
		((TextView)findViewById(R.id.title)).setText(title);
		TextView m = (TextView)findViewById(R.id.message);
		
		// If the message extra is absent, the text passed to Html.fromHtml is null.
		m.setText(Html.fromHtml(
				message));
		m.setMovementMethod(LinkMovementMethod.getInstance());

		((Button)findViewById(R.id.button_ok)).setOnClickListener(
				new ConfirmOkListener(this));
		((Button)findViewById(R.id.button_cancel)).setOnClickListener(
				new ConfirmCancelListener(this));
		
	}

}
