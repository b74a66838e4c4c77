/*
 * Handles comment submission on the camera preview. It shows progress dialog 0 and disables OK so
 * the picture cannot be sent twice. It then reads the comment and passes it to a PictureSaveTask
 * on a background thread.
 */
package com.symerel.millionmoments.activity;

import android.view.View;
import android.widget.EditText;

import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.PositiveNegativeButtons;

final class CommentSubmitListener implements View.OnClickListener {

	final CameraPreviewActivity activity;
	private final PositiveNegativeButtons buttons;

	CommentSubmitListener(final CameraPreviewActivity activity, final PositiveNegativeButtons buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}

	@Override
	public final void onClick(final View v) {
		activity.showDialog(0);
		buttons.okButton.setEnabled(false);
		// データベース保存
		final EditText commentEdit = (EditText)activity.findViewById(R.id.input_comment_edit);
		// The text is read here on the UI thread because the background task is only given the
		// string.
		final String comment = commentEdit.getText().toString();
		(new Thread(new PictureSaveTask(this, comment))).start();
	}
}
