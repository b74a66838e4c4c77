/*
 * Loads the MediaStore micro thumbnail of one picture in the background and hands it to
 * PictureStripView.setOverlay with the stored x position. Instances run through
 * FadeThumbnailQueue, which sets queue before execute. Both onPostExecute and onCancelled report
 * back through onTaskFinished so the next waiting task can start.
 */
package com.symerel.millionmoments.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.ScMediaStoreImages.Kind;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;

/**
 * フェードサムネイルタスク
 */
public final class FadeThumbnailTask extends AsyncTask {

    /** コンテキスト */
    private Context context;

    /** リスナ */
    private PictureStripView listener;

    /** ピクチャ */
    Picture picture;

    /** オーバーレイ座標Ｘ */
    private float alpha;

    /** キュー */
    FadeThumbnailQueue queue;

    /**
     * コンストラクタ
     */
    public FadeThumbnailTask(PictureStripView listener, Context context, Picture p, float alpha) {
        this.context = context;
        this.listener = listener;
        this.picture = p;
        this.alpha = alpha;
    }

    /**
     * フェードサムネイル読み込み
     * @return フェードサムネイル
     */
    private Bitmap loadFadeThumbnail() {
         Bitmap b = null;

        try {
            if (null != this.picture) {
                // The loop runs at most once; it only skips the lookup when the task is already
                // cancelled.
                while (!this.isCancelled()) {
                    ScMediaStoreImages msi = ScMediaStoreImages.fromFile(new File(this.picture.getAbsolutePath()));
                    if (null == msi) {
                        throw new IllegalStateException();
                    }
                    b = msi.getThumbnail(Kind.MICRO, null);
                    if (this.isCancelled()) {
                        // A cancel that arrives during the lookup discards the result, so no
                        // overlay is set.
                        b = null;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, including the one thrown for a missing media-store entry, leaves b
            // null.
            ;
        }

        return b;
    }

    /**
     * キューの設定
     * @param queue キュー
     */
    public void setQueue(FadeThumbnailQueue queue) {
        this.queue = queue;
    }

    /**
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        return this.loadFadeThumbnail();
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        Bitmap b = (Bitmap)result;

        if (null != b) {
            this.listener.setOverlay(b, this.alpha);
        }

        // Reported even when no bitmap was loaded, so the queue keeps draining.
        this.queue.onTaskFinished(this);
    }

    /**
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so completion
        // is reported here.
        this.queue.onTaskFinished(this);
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    }

}
