/*
 * Full-screen viewer that pages through the pictures of one book. It shows each picture's date,
 * time, memo and a page counter, with buttons to rotate, set as cover, remove, share or upload it.
 * Book id, starting page number and picture id arrive as extras, and onCreate resolves them to a
 * zero-based pageIndex. Every page change goes through showPage or refreshPage, which reread the
 * current Picture from AppDatabase and enable buttons according to the swipe view's current child.
 * The control bar fades out through a posted runnable that is rescheduled whenever controls are
 * shown and cancelled when the window loses focus, and finishWithResult reports the page number of
 * the last viewed picture.
 */
package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerel.common.LayoutTextPaint;
import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.SystemServices;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.ProductType;
import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Book;
import com.symerel.millionmoments.core.dao.Picture;
import com.symerel.millionmoments.customview.swypeimageview.SwypeImageView;
import com.symerel.millionmoments.customview.swypeimageview.SwypeItemView;
import com.symerel.millionmoments.dialog.IntentDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class DetailActivity extends BaseActivity {

    SwypeImageView swypeImageView;
    /**
     * Zero-based position of the shown picture within the book; the page counter shows it plus
     * one.
     */
    int pageIndex;
    /**
     * Number of pictures in the book, read once in onCreate. Zero makes finishWithResult report -1
     * and keeps the auto-hide task from being posted.
     */
    int pageCount;
    /**
     * Starts false so that the setControlsVisible(true) call at the end of onCreate counts as a
     * toggle and runs the fade-in.
     */
    boolean controlsVisible = false;
    private LinearLayout uiParts;
    private TextView dateText;
    private TextView timeText;
    TextView memoText;
    private TextView pageCounter;
    private Button backButton;
    private Button rotateButton;
    private Button settingPictureButton;
    private Button coverPhotoButton;
    private Button removeButton;
    private Button uploadButton;
    private Button shareButton;
    private TextView coverPhotoText;
    private TextView settingPictureText;
    private TextView rotateText;
    private TextView removeText;
    private TextView shareText;
    int bookId;
    AppDatabase bookDao;
    Book book;

    /**
     * Picture cached by the last refreshPage; rotateCurrentPicture modifies and saves this
     * instance.
     */
    Picture picture;

    /**
     * Starting page number and picture id from the launch intent, both defaulting to 0;
     * getPictureNumber turns them into the first pageIndex.
     */
    private int defaultPageNo;
    private int defaultPictureId;
    /**
     * Created once in onCreate; the same instance is removed and re-posted, so at most one hide is
     * pending at a time.
     */
    private Runnable hideControlsTask;
    /** View refresh handler. */
    private Handler handler = new Handler();

    /**
     * Starts the viewer with request code 104, so the caller receives the defaultPageNo result set
     * by finishWithResult in its onActivityResult.
     */
    public static void launchDetail(final Activity parent, final int bookId, final int defaultPageNo,
            final int defaultPictureId) {
        final Intent intent = new Intent(parent, DetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("defaultPageNo", defaultPageNo);
        intent.putExtra("defaultPictureId", defaultPictureId);
        parent.startActivityForResult(intent, 104);
    }

    /**
     * 指定したページのpictureIdを取得する
     *
     * @param pageNo ページ
     * @return pictureId
     */
    int pictureIdAt(final int pageNo) {
        // Maps a zero-based page index to a picture id for the book in bookId.
        return bookDao.findPictureIdInBook(bookId, pageNo);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rotate with the device sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        enableFullscreen();

        final Intent intent = getIntent();
        bookId = intent.getIntExtra("bookId", -1);
        defaultPageNo = intent.getIntExtra("defaultPageNo", 0);
        defaultPictureId = intent.getIntExtra("defaultPictureId", 0);

        setContentView(R.layout.detail);

        // Show upload feature if needed
        if (App.getProductType().isDocomo()) {
            findViewById(R.id.detail_upload_layout).setVisibility(View.VISIBLE);
        }

        coverPhotoText = (TextView)findViewById(R.id.cover_photo_txt);
        settingPictureText = (TextView)findViewById(R.id.setting_picture_txt);
        rotateText = (TextView)findViewById(R.id.rotate_txt);
        removeText = (TextView)findViewById(R.id.remove_txt);
        backButton = (Button) findViewById(R.id.back_btn);
        rotateButton = (Button) findViewById(R.id.rotate_btn);
        settingPictureButton = (Button) findViewById(R.id.setting_picture_btn);
        coverPhotoButton = (Button) findViewById(R.id.cover_photo_btn);
        removeButton = (Button) findViewById(R.id.remove_btn);
        uploadButton = (Button) findViewById(R.id.upload_btn);
        shareButton = (Button) findViewById(R.id.detail_share_btn);
        shareText = (TextView)findViewById(R.id.share_txt);
        swypeImageView = (SwypeImageView) findViewById(R.id.swype_image_view);
        dateText = (TextView) findViewById(R.id.date);
        timeText = (TextView) findViewById(R.id.time);
        memoText = (TextView) findViewById(R.id.memo);
        uiParts = (LinearLayout) findViewById(R.id.ui_parts);
        pageCounter = (TextView) findViewById(R.id.page_counter);

        // Built before setControlsVisible(true) at the end of onCreate, which is the first call
        // that posts it.
        hideControlsTask = new DetailHideControlsRunnable(this);

        // AU用は表示項目を変更
        if (App.getProductType() == ProductType.AU) {
            rotateButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new DetailFinishClickListener(this));
        rotateButton.setOnClickListener(new DetailRotateClickListener(this));
        coverPhotoButton.setOnClickListener(new DetailSetCoverClickListener(this));
        settingPictureButton.setOnClickListener(new DetailSetPictureClickListener(this));
        removeButton.setOnClickListener(new DetailRemoveClickListener(this));
        shareButton.setOnClickListener(new DetailShareChooserClickListener(this));
        uploadButton.setOnClickListener(new DetailShareClickListener(this));

        swypeImageView.setCallback(new DetailSwipeListener(this));

        bookDao = new AppDatabase();
        book = bookDao.findBookById(bookId);
        // An untitled book shows a localized placeholder as the back button's label instead of an
        // empty string.
        backButton.setText(TextUtils.isEmpty(book.getName()) ? ScApp.getAppContext().getString(R.string.tag_untitled) : book.getName());

        pageCount = bookDao.getPictureCountInBook(bookId);
        // getPictureNumber turns the starting page number and picture id into a zero-based index;
        // showPage then lines up the swipe view, pageIndex and the text fields.
        pageIndex = bookDao.getPictureNumber(bookId, defaultPageNo, defaultPictureId);
        showPage(pageIndex);

        // Apply the book's font if it's valid.
        if (isFontValid(book.fontName)) {
            //  Set font to date, time and memo
            applyAppTypeface(dateText);
            applyAppTypeface(timeText);
            applyAppTypeface(memoText);
        }
        // Because controlsVisible starts false, this fades the controls in and, when the book has
        // pictures, schedules the hide after 5000 ms.
        setControlsVisible(true);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {

        // Reacts only on key release, so the result is set once per press. The event is still
        // passed to super afterwards, so default back handling runs after the result is in place.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_BACK:
                    finishWithResult();
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * 終了。
     */
    final void finishWithResult() {

        // Releases the swipe view before the result is built; this method sets the result only and
        // leaves finishing to the back key handling.
        swypeImageView.release();
        
        final Intent data = new Intent();
        // Converts the zero-based pageIndex back to the book's page number so the caller can
        // reopen at the same picture.
        final int defaultPageNo = pageCount > 0 ? // -1 when the book has no pictures
                bookDao.getPageNoForPicture(bookId, pageIndex) :
                -1;
        data.putExtra("defaultPageNo", defaultPageNo);
        super.setResult(RESULT_OK, data);
    }

    /**
     * 呼び出した画面からの戻り値を処理する。
     *
     * @param requestCode
     *            リクエストコード。
     * @param resultCode
     *            リザルトコード。
     * @param data
     *            {@link Intent}。
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

        // Result for request code 1; a cancelled result is ignored, otherwise the picture id is
        // read from the picture_id extra.
        case 1:
            if (resultCode == RESULT_CANCELED) {
                return;
            }

            final int pictureId = data.getIntExtra("picture_id", Integer.MIN_VALUE);
            // Integer.MIN_VALUE marks a missing extra and leaves the page unchanged. Otherwise
            // findPictureNumber finds the picture's index, given whether the viewer was on the
            // first page, and resetPage plus refreshPage redraw it.
            if (pictureId != Integer.MIN_VALUE) {
                final boolean isFirstPage = pageIndex == 0;
                pageIndex = bookDao.findPictureNumber(bookId, pictureId, isFirstPage);
                swypeImageView.resetPage(pageIndex);
                refreshPage();
            }
            break;
        }
    }

    /**
     * 指定したページを表示する。
     *
     * @param pageNo ページ番号
     */
    void showPage(final int pageNo) {
        // refreshPage must come last: it reads pageIndex for the text and counter, and reads the
        // swipe view's current child through updateButtons.
        swypeImageView.setPage(pageNo);
        pageIndex = pageNo;
        refreshPage();
    }

    /**
     * ボタンの表示を更新する。
     */
    void updateButtons(boolean force) {
        // With force true, both flags stay false and every picture-dependent button is disabled.
        // refreshPage calls it that way first, then again with false once a Picture has been
        // found.
        boolean picLoadSuccess = false;
        boolean picLoadImage = false;
        if (force == false)
        {
            SwypeItemView item = swypeImageView.getCurrentChild();
            if(item != null)
            {
                picLoadSuccess = item.isLoaded();
                // Rotation also requires a JPEG, while cover, setting-picture and share need only
                // a loaded image. With no current child, the same disabled state results as with
                // force.
                picLoadImage = item.isJpeg();
            }
        }
        
        rotateButton.setEnabled(picLoadSuccess && picLoadImage);
        rotateText.setEnabled(picLoadSuccess && picLoadImage);
        removeButton.setEnabled(true); // always enable
        removeText.setEnabled(true);
        coverPhotoButton.setEnabled(picLoadSuccess);
        coverPhotoText.setEnabled(picLoadSuccess);
        settingPictureButton.setEnabled(picLoadSuccess);
        settingPictureText.setEnabled(picLoadSuccess);
        shareButton.setEnabled(picLoadSuccess);
        shareText.setEnabled(picLoadSuccess);
    }

    /**
     * 指定されたフォントが有効な物かどうかチェックする、
     *
     * @param fontName
     *            フォント名
     * @return 有効ならTrue、無効ならFalse
     */
    private boolean isFontValid(final String fontName) {
        // A name is valid only if a LayoutTextPaint built with it at size 30 reports a nonzero
        // text height. A null or empty name returns false before any paint is built.
        if (TextUtils.isEmpty(fontName)) {
        	return false;
        }

        try {
            final LayoutTextPaint paint;
            if (TextUtils.isEmpty(fontName)) {
                paint = new LayoutTextPaint(Color.BLACK, 30);
            } else {
                getAssets();
                paint = new LayoutTextPaint(Color.BLACK, 30, fontName);
            }
            // A zero height is turned into an IOException so that it shares the false return with
            // a failed construction.
            if (paint.getTextHeight() == 0) {
                throw new IOException();
            }
            return true;
        } catch (final IOException e) {
            return false;
        }
    }

    final void setControlsVisible(final boolean isVisible) {
        // The animation and visibility change only on an actual toggle, so repeated calls with the
        // same value just restart the timer.
        if (isVisible != controlsVisible) {
            controlsVisible = isVisible;
            final Animation animIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
            final Animation animOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            uiParts.startAnimation(controlsVisible ? animIn : animOut);
            uiParts.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        }
        // While the controls are visible and the book is not empty, any pending hide is cancelled
        // before a new 5000 ms one is posted, so each call restarts the countdown. An empty book
        // keeps the controls up.
        if (controlsVisible && pageCount > 0) {
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 5000);
        }
    }

    /**
     * Returns current viewing picture information.
     *
     * @return
     *         Current picture
     */
    final Picture getCurrentPicture() {
        // Returns whatever findPictureById gives for the id at pageIndex; rotate, cover and
        // refreshPage check the result for null.
        final int pictureId = pictureIdAt(pageIndex);
        return bookDao.findPictureById(pictureId);
    }

    /**
     * 表示中の画像を回転して保存する。
     */
    void rotateCurrentPicture() {
        // The view is rotated even when no Picture is found. The stored rotation is saved only for
        // an existing picture, using the instance cached by refreshPage.
        swypeImageView.rotateCurrent();
        if (getCurrentPicture() != null) {
            picture.rotate();
            bookDao.savePictureArray(new Picture[] { picture });
        }
    }

    /**
     * 表示中の画像を本の表紙に設定する。
     */
    void setCurrentPictureAsCover() {
        final Picture current = getCurrentPicture();
        if (current != null) {
            book.setCoverPictureId(current.getId());
            final ArrayList<Book> books = new ArrayList<Book>();
            books.add(book);
            bookDao.saveBooks(books);
            // Saving the book records the cover id; updateBookCover then refreshes the stored cover
            // for that book id.
            bookDao.updateBookCover(book.getId());
            showCustomToast(ScApp.getAppContext().getString(R.string.setting_cover_picture_set), 0);
        }
    }

    /**
     * After a removal, shows the picture now at the same position, or the last one.
     */
    final void refreshAfterRemoval() {
        // Clamps pageIndex to pageCount - 1: with pageCount 4 and pageIndex 4 it becomes 3, while
        // a smaller index is kept and shows whatever picture now sits there.
        pageIndex = Math.min(pageIndex, pageCount - 1);
        swypeImageView.resetPage(pageIndex);
        refreshPage();
    }

    /**
     * Posts a task that shows the share dialog for the current picture.
     */
    @Override
    protected final void onInitData() {

        final Picture picture = getCurrentPicture();
        // The share target is passed as a file URI string under the chooser_uri key.
        Uri uri = Uri.fromFile(new File(picture.getAbsolutePath()));

        if (uri != null)
        {
            Bundle params = new Bundle();

            params.putString("chooser_uri", uri.toString());

            // Posted to the main looper so the dialog is shown on the UI thread after this method
            // returns.
            new Handler(getMainLooper()).post(new DetailShowDialogRunnable(this, params));
        }
    }

    /**
     * ページ内容を更新する。
     */
    final void refreshPage() {
        // ページ切り替え時にはボタンの表示を更新する。
        updateButtons(true);

        // Fields are cleared first so that a page without a Picture shows only the counter.
        dateText.setText("");
        timeText.setText("");
        pageCounter.setText("");
        memoText.setText("");

        // One-based display: pageIndex 0 in a book of 12 pictures shows 1/12.
        pageCounter.setText(new StringBuilder(String.valueOf(pageIndex + 1)).append("/")
                .append(pageCount));


        picture = getCurrentPicture();
        if (picture != null) {
            final Date date = picture.takePhotoDate;
            // Long date with a trailing space goes in one field, and the locale's time format in a
            // separate field.
            dateText.setText(new StringBuilder(DateFormat.getLongDateFormat(
                    DetailActivity.this).
                    format(date)).append(" ").
                    toString());
            timeText
                    .setText(DateFormat.getTimeFormat(DetailActivity.this).format(date));
            memoText.setText(picture.memo);
            // memo is expected to be non-null here; an empty memo hides the view entirely.
            memoText.setVisibility(picture.memo.length() == 0 ? View.GONE : View.VISIBLE);

            // 画像の回転・削除の可否を更新する。
            updateButtons(false);
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        // Dialog ids: 1 is the share dialog for the current file path, 2 the remove confirmation,
        // 3 the memo editor and 4 the share-to-other-apps chooser; any other id goes to the base
        // class.
        switch (id) {
            case 1:
                dialog = showShareDialog(getCurrentPicture().getAbsolutePath(), false);
                break;
        case 2: {
            final String appName = ScApp.getAppContext().getString(R.string.app_name);
            // The confirmation text is formatted with the app name; OK goes to
            // DeleteConfirmListener, and cancel only dismisses.
            dialog = new AlertDialog.Builder(DetailActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(
                            AppResources.getString(R.string.book_menu_remove_picture,
                                    appName))
                    .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            break;
        }
        case 3:
            final Picture picture = getCurrentPicture();
            final EditText editText = (EditText) SystemServices.getLayoutInflater().inflate(
                    R.layout.input_picture_comment, null);
            // The memo is reread from the database by id rather than taken from the cached
            // picture, so the editor starts from the stored text.
            editText.setText(bookDao.findPictureById(picture.getId()).memo);
            dialog = new AlertDialog.Builder(DetailActivity.this)
                    .setTitle(R.string.setting_comment_title).setView(editText)
                    .setPositiveButton(R.string.ok, new MemoSaveListener(this, picture, editText))
                    .setNegativeButton(R.string.cancel, new MemoCancelListener(this))
                    .create();
            break;

        case 4: {
            ShareImageClickListener listener = new ShareImageClickListener(this);
            final IntentDialog dlg = new IntentDialog();
            dialog =  dlg.createDialog(this, R.string.share_to_other_apps_dialog_title, IntentDialog.IntentType.SendImage, listener);
            break;
        }
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus calls setControlsVisible with the current state, which restarts the hide
        // timer only if the controls are visible. Losing focus cancels the timer so the controls
        // are not hidden while another window, such as a dialog, has focus.
        if (hasFocus) {
            setControlsVisible(controlsVisible);
        } else {
            handler.removeCallbacks(hideControlsTask);
        }
    }
}
