/*
 * Writes the text typed into the memo dialog to the picture and saves it. It then shows or hides
 * the memo label to match and removes dialog 3.
 */
package com.symerel.millionmoments.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.symerel.millionmoments.core.dao.Picture;

final class MemoSaveListener implements DialogInterface.OnClickListener {

	final DetailActivity activity;
	private final Picture picture;
	private final EditText input;

	MemoSaveListener(final DetailActivity activity, final Picture picture, final EditText input) {
		this.activity = activity;
		this.picture = picture;
		this.input = input;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// 入力された文字をpictureに書き込む
		picture.memo = input.getText().toString();
		// The single picture is wrapped in a one-element array to go through the batch save.
		activity.bookDao.savePictureArray(new Picture[]{picture});
		// 長さゼロならTextViewのVisibility = Gone、でなければVisible
		if (picture.memo.length() == 0) {
			// An empty memo hides the label completely instead of leaving a blank line of text.
			activity.memoText.setVisibility(View.GONE);
		} else {
			activity.memoText.setVisibility(View.VISIBLE);
			activity.memoText.setText(picture.memo);
		}
		// 始末
		activity.removeDialog(3);
	}
}
