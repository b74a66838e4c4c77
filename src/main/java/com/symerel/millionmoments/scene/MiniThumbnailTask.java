package com.symerel.millionmoments.scene;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.ScMediaStoreImages.Kind;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;

/**
 * ビットマップ読み込みタスク
 */
public final class MiniThumbnailTask extends AsyncTask {

    /** アクティビティ */
    private EE2Activity activity;

    /** イメージビュー */
    private ImageView imageView;

    /** ピクチャ */
    Picture picture;

    /** キュー */
    MiniThumbnailQueue queue;

    /**
     * コンストラクタ
     */
    public MiniThumbnailTask(ImageView iv, EE2Activity activity, Picture p) {
        this.activity = activity;
        this.imageView = iv;
        this.picture = p;
    }

    /**
     * ミニサムネイル読み込み
     * @return ミニサムネイル
     */
    private Bitmap loadMiniThumbnail() {
        Bitmap b = null;

        try {
            // A null picture yields a null bitmap without touching the media store.
            if (null != this.picture) {
                while (!this.isCancelled()) {
                    ScMediaStoreImages msi = ScMediaStoreImages.fromFile(new File(this.picture.getAbsolutePath()));
                    if (null == msi) {
                        // A missing media-store entry is turned into an exception so it leaves the
                        // block and the task returns null.
                        throw new IllegalStateException();
                    }
                    b = msi.getThumbnail(Kind.MINI, null);
                    // A thumbnail fetched after cancellation is thrown away.
                    if (this.isCancelled()) {
                        b = null;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed and give a null result, including the one thrown above
            // for a missing media-store entry.
            ;
        }

        return b;
    }

    /**
     * キューの設定
     * @param queue キュー
     */
    public void setQueue(MiniThumbnailQueue queue) {
        this.queue = queue;
    }

    /**
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        return this.loadMiniThumbnail();
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        Bitmap b = (Bitmap)result;

        // A cancelled task never reports back to its queue, so runningCount is not lowered and no
        // later task is started from this queue.
        if (!this.isCancelled()) {
            if (null != b) {
                this.imageView.setImageBitmap(b);
            }
            // Reporting completion even when there is no bitmap lets the next waiting task start.
            this.queue.onTaskFinished(this);
        }
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    }

}
