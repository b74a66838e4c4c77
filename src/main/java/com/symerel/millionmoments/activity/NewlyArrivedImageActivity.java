/*
 * Lists media-store images added since the last recorded finish time in a four-column grid.
 * onCreate computes the column width, queries those images newest first, and hands the cursor,
 * check-all box and import button to BookRowItem. The setting box, import button and skip button
 * each get a listener that receives this activity. Dialogs are managed by id, 1 for import
 * progress and 2 for tag selection. The ProgressDialogHost callbacks drive the progress dialog,
 * and setTitle also closes the screen.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;

import com.symerel.common.android.widget.ScImageGridView;
import com.symerel.common.extensions.ScApp;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.common.ProgressDialogHost;
import com.symerel.millionmoments.common.FinishTime;
import com.symerel.millionmoments.common.TagSelectDialog;
import com.symerel.millionmoments.common.takein.AnalysisProgressDialog;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.view.BookRowItem;

/**
 * Grid of images added to the media store after the stored finish time, with import, skip and
 * select-all controls.
 */
public class NewlyArrivedImageActivity extends BaseActivity implements ProgressDialogHost {
    /**
     * Package-visible; holds the cursor handed to the grid in onCreate.
     */
    Cursor imageCursor;
    /** 取り込まないボタン */
    private Button notImportButton;
    private long splashDelay = 0;
    private long startTime = 0;

    /**
     * 新着画像取込画面を開始する。
     * 
     * @param activity　スプラッシュ機能つきで新着画像取込画面を開始する親Activity
     */
    public static void startWithSplash(Activity activity) {
        // With CLEAR_TOP and SINGLE_TOP an existing instance on top is reused without onCreate, so
        // the 2000 ms extra only takes effect in a new instance.
        Intent intent = new Intent(activity, NewlyArrivedImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SplashDisplayMilisec", 2000L);
        activity.startActivity(intent);
    }

    /** 取り込み指示ボタン */
    private Button importButton() {
        // Looked up on every call rather than cached, so it works only after setContentView in
        // onCreate.
        return (Button) findViewById(R.id.newly_arrived_import_button);
    }
    
    /** 全選択チェックボックス */
    private CheckBox checkAllBox() {
        return (CheckBox) findViewById(R.id.newly_arrived_checkall_checkbox);
    }
 

    @Override
    public final AnalysisProgressDialog  showProgress(DialogInterface.OnCancelListener cancelListener) {
        // The dialog comes from getCurrent; with none current, the cancel listener is not attached
        // and null is returned.
        showDialog(1);
        AnalysisProgressDialog dlg = AnalysisProgressDialog.getCurrent();
        if (dlg != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        return dlg;
    }

    @Override
    public final void updateProgress(int value) {
        AnalysisProgressDialog dlg = AnalysisProgressDialog.getCurrent();
        if (dlg != null) {
            dlg.setProgress(value);
        }
    }
    
    final ScImageGridView imageGrid() {
        return (ScImageGridView)findViewById(R.id.newly_arrived_gridView);
    }

    int selectedIndex = -1;
    
    /**
     * Starts true in onCreate alongside the checked check-all box; setTitle stores its value
     * through setNewlyArrivedPictures.
     */
    boolean allChecked;

    @Override
    public final void setTitle(String title) {
        // Besides updating the message, this saves allChecked, records the finish time, opens the
        // shelf and finishes. Every call therefore ends this screen, even when no dialog is
        // current.
        AnalysisProgressDialog dlg = AnalysisProgressDialog.getCurrent();
        if (dlg != null)
            dlg.setMessage(title);
        AppPreferences.setNewlyArrivedPictures(allChecked);
        AppPreferences.setFinishTime();
        ShelfActivity.launch(this);
        finish();
    }

    @Override
    public final void dismiss() {
        AnalysisProgressDialog.dismissCurrent();
    }

    @Override
    public final void reset() {
        // Returns the controls to nothing selected, with the import button both disabled and
        // unclickable.
        checkAllBox().setChecked(false);
        Button button = importButton();
        button.setEnabled(false);
        button.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullscreen();

        // The hold timer starts after super.onCreate and enableFullscreen, so their time does not
        // count toward the splash delay.
        splashDelay = getIntent().getLongExtra("SplashDisplayMilisec", 0);
        startTime = System.currentTimeMillis();

        //画面設定
        setContentView(R.layout.newly_arrived_main);

        notImportButton = (Button) findViewById(R.id.newly_arrived_not_import_button);
        allChecked = true;
        final ScImageGridView imageGrid = imageGrid();
        final CheckBox checkAllBox = checkAllBox();     
        checkAllBox.setChecked(true);
        int gap =  this.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        int colCount = 4;
        // Four columns share the display width minus five gaps, one at each edge and three
        // between. For example, 720 px with 8 px gaps gives (720 - 40) / 4 = 170 px; integer
        // division drops any remainder.
        int w = (getWindowManager().getDefaultDisplay().getWidth() - gap * (colCount+1))/colCount;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String cols[] = { android.provider.MediaStore.Images.Media._ID, android.provider.MediaStore.Images.Media.DATA, android.provider.MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN };
        String sortKey = String.format("%s DESC", MediaStore.Images.Media.DATE_TAKEN);
        // DATE_ADDED is in seconds, matching lastFinishSeconds, so only images added after the
        // last finish are listed; the sort puts the newest DATE_TAKEN first.
        String where = MediaStore.Images.Media.DATE_ADDED + ">" + Long.toString(FinishTime.lastFinishSeconds());
        Cursor cursor = ScApp.getAppContext().getContentResolver().query(uri, cols, where, null, sortKey);
        imageCursor = cursor;
        imageGrid.setImageSource(new BookRowItem(w, cursor, checkAllBox, importButton()));
        imageGrid.setColumnWidth(w);


        // 設定チェックボックス
        findViewById(R.id.newly_arrived_setting_checkbox).setOnClickListener(new NewlyArrivedSettingCheckListener(this));
        // 登録ボタンにリスナーを登録
        importButton().setOnClickListener(new NewlyArrivedTakeInClickListener(this));
        // 取り込まないボタン
        notImportButton.setOnClickListener(new NewlyArrivedDoneClickListener(this));
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        // Id 1 is the progress dialog that showProgress requests; id 2 builds the tag-selection
        // dialog whose result goes to NewlyArrivedTakeInListener.
        switch (id) {
            case 1: {
                // 取り込み進捗ダイアログ
                dialog = AnalysisProgressDialog.show(this, ScApp.getAppContext().getString(R.string.import_progress));
                break;
            }
            case 2: {
                // 取り込み確認ダイアログ
                dialog = new TagSelectDialog(this, new NewlyArrivedTakeInListener(this));
                break;
            }
            default:
                // Other ids fall back to the one-argument onCreateDialog overload.
                dialog = onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();

        long now = System.currentTimeMillis();
        long elapsed = now - startTime;
        // Blocks the main thread until splashDelay has passed since onCreate, e.g. 2000 ms
        // requested with 500 ms elapsed sleeps 1500 ms; an interrupt ends the wait early.
        if (elapsed < splashDelay) {
            try {
                Thread.sleep(splashDelay - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
