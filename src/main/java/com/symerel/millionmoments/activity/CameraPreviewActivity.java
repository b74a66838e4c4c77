/*
 * Captures a photo and lets the user pick a tag before submitting. startForBook passes a book id;
 * without one the id stays -1. The photo file is named from the product type and the current time
 * and handed to capturePhoto together with a PictureLoadCallback. A cancelled result or a back-key
 * release frees the tag view and finishes.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.PositiveNegativeButtons;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.customview.SelectTagView;

import java.io.File;
import java.util.Date;

public class CameraPreviewActivity extends BaseActivity {

    public static void startForBook(Activity activity, int bookId) {
        Intent intent = new Intent(activity, CameraPreviewActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);

        // Any cancelled result ends the screen, whatever the request code.
        if(result == RESULT_CANCELED) {
            saveAndFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.bookId = intent.getIntExtra(EXTRA_BOOK_ID, -1);

        super.setContentView(R.layout.camera_preview);
        tagView = (SelectTagView)findViewById(R.id.select_tag_view);

        // -1 means no book was given, so all tags are loaded. Otherwise the given book is
        // preselected.
        if (bookId == -1) {
            tagView.loadTags();
        } else {
            tagView.select(bookId);
        }
        tagView.layoutTags();
        // The same button bar is looked up again below. OK leads to CommentSubmitListener and
        // cancel to RetakeClickListener.
        PositiveNegativeButtons btns = (PositiveNegativeButtons)findViewById(R.id.positive_negative_buttons);

        btns.okButton.setOnClickListener(new CommentSubmitListener(this, btns));
        btns.cancelButton.setOnClickListener(new RetakeClickListener(this));

        handler = new Handler();

        ProductType type = App.getProductType();

        File photoFile = type.createPhotoFile(new Date());
        
        PositiveNegativeButtons buttons = (PositiveNegativeButtons)findViewById(R.id.positive_negative_buttons);
        // OK starts disabled here. The callback receives the same buttons along with the display
        // size.
        buttons.okButton.setEnabled(false);
        
        ImageSize size = ImageSize.ofDisplay(SystemServices.getWindowManager().getDefaultDisplay());
		PictureLoadCallback callback= new PictureLoadCallback(this, size, buttons);
		
        super.capturePhoto(photoFile, callback);
    }

    

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        switch (id) {
        case 0:
            // Dialog 0 is a spinner that cannot be cancelled and shows the camera progress
            // message.
            ProgressDialog pd = new ProgressDialog(this);
            d = pd;
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String message = ScApp.getAppContext().getString(R.string.camera_preview_progress);
            pd.setMessage(message);
            pd.setCancelable(false);
            break;
        default:
            d = super.onCreateDialog(id);
            break;
        }
        return d;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean done;
        // Back is handled on release. It frees the tag view and finishes, and returns true so the
        // default back handling does not also run.
        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            done = true;
        } else {
            done = super.onKeyUp(keyCode, event);
        }
        return done;
    }

    /**
     * The tag view is released before finish so its resources are freed while the activity still
     * exists.
     */
    final void saveAndFinish() {
        tagView.release();
        finish();
    }

    String photoPath;
    Handler handler;
    private int bookId = -1;
    private SelectTagView tagView;

    private final static String EXTRA_BOOK_ID = "bookId";



}
