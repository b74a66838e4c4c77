/*
 * Dialog-style screen that queues one image for upload together with a comment typed by the user.
 * The image path and a page flag arrive as extras, and the flag chooses which message string is
 * shown. The OK listener leads to upload, which checks the network, disables OK, sets uploading,
 * hands path and comment to UploadQueue and closes. The preview image is loaded by a task posted
 * to the image view.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.PositiveNegativeButtons;
import com.symerel.millionmoments.common.takein.UploadQueue;

public class FacebookUploadDialogActivity extends Activity {

    /**
     * 呼び出し用メソッド
     *
     * @param activity アクティビティ
     * @param path 画像パス
     * @param isPage ページかどうか
     */
    public static void start(Activity activity, String path, boolean isPage) {
        Intent intent = new Intent(activity, FacebookUploadDialogActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("page", isPage);
        activity.startActivity(intent);
    }

    public static Intent createIntent(Activity activity, String path, boolean isPage) {
        Intent intent = new Intent(activity, FacebookUploadDialogActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("page", isPage);
        // NEW_TASK lets the returned intent be started from a context that is not itself an
        // activity; start builds the same extras without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    static String TAG = FacebookUploadDialogActivity.class.getSimpleName();

    String imagePath;
    private boolean isPage;
    PositiveNegativeButtons buttons;
    /**
     * Guards upload so that pressing OK again before finish takes effect does not enqueue the
     * image a second time.
     */
    boolean uploading = false;

    /**
     * 入力されたコメントを付けて画像をアップロードし、画面を閉じる。
     */
    void upload() {
        if (!uploading) {
            // With no network, only an OK dialog is shown, and uploading stays false so the user
            // can try again.
            if (!NetworkUtils.isNetworkConnected()) {
                Dialogs.createOkDialog(this, null, getString(R.string.caution_dialog_network), android.R.string.ok, null).show();
            } else {
                Button okButton = buttons.okButton;
                okButton.setEnabled(false);
                okButton.setClickable(false);
                uploading = true;
                String comment = ((EditText) findViewById(R.id.pageUploadComment)).getText().toString();
                UploadQueue.enqueue(imagePath, comment);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_upload_dialog);

        setTitle(ScApp.getAppContext().getString(R.string.upload_title));


        Intent i = getIntent();
        // Without an intent, imagePath stays null and isPage stays false; a missing page extra
        // defaults to true.
        if (i != null) {
            imagePath = i.getStringExtra("path");
            isPage = i.getBooleanExtra("page", true);
        }

        buttons = (PositiveNegativeButtons) findViewById(R.id.positive_negative_buttons);
        buttons.okButton.setOnClickListener(new FacebookUploadRetryClickListener(this));
        buttons.cancelButton.setOnClickListener(new FacebookUploadCloseClickListener(this));
        TextView messageTextView = (TextView) findViewById(R.id.facebook_upload_message);
        messageTextView.setText(isPage ? ScApp.getAppContext().getString(R.string.upload_message) : ScApp.getAppContext().getString(R.string.upload_message_detail));

        ImageView imageView = (ImageView) findViewById(R.id.pageUploadImage);
        // Posted so the load runs on the UI thread after onCreate returns, once the view is
        // attached.
        imageView.post(new FacebookUploadImageLoadTask(this));
    }
}
