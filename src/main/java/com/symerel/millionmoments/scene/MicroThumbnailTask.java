package com.symerel.millionmoments.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.symerel.common.extensions.ScMediaStoreImages;
import com.symerel.common.extensions.ScMediaStoreImages.Kind;
import com.symerel.millionmoments.core.dao.Picture;

import java.io.File;

/**
 * マイクロサムネイルタスク
 */
public final class MicroThumbnailTask extends AsyncTask {

    /** コンテキスト */
    private Context context;

    /** リスナ */
    private PictureStripView listener;

    /** ピクチャ */
    private Picture picture;

    /** キュー */
    private MicroThumbnailQueue queue;

    /**
     * コンストラクタ
     */
    public MicroThumbnailTask(Picture p, Context context, PictureStripView listener) {
        this.picture = p;
        this.listener = listener;
        this.context = context;
    }

    /**
     * マイクロサムネイル読み込み
     * @return マイクロサムネイル
     */
    private Bitmap loadMicroThumbnail() {
        Bitmap b = null;

        try {
            // A null picture here throws before the catch can help, because NullPointerException
            // is caught only as an Exception.
            ScMediaStoreImages msi = ScMediaStoreImages.fromFile(new File(this.picture.getAbsolutePath()));
            if (null == msi) {
                // A missing media-store entry becomes an exception, which the catch below
                // handles.
                throw new IllegalStateException();
            }
            b = msi.getThumbnail(Kind.MICRO, null);
        } catch (Exception e) {
            ;
        }

        return b;
    }

    /**
     * キューの設定
     * @param queue キュー
     */
    public void setQueue(MicroThumbnailQueue queue) {
        this.queue = queue;
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    }

    /**
     * @see android.os.AsyncTask#doInBackground()
     */
    @Override
    protected Object doInBackground(Object... params) {
        return this.loadMicroThumbnail();
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        Bitmap b = (Bitmap)result;

        // The thumbnail is added only when there is a bitmap and the task is not cancelled.
        if ((null != b) && !this.isCancelled()) {
            this.listener.addThumbnail(b);
        }
        
        // Completion is reported even for empty results, so the queue keeps draining.
        this.queue.onTaskFinished(this);
    }

    /**
     * A task cancelled by PictureStripView.loadStrip gets no onPostExecute, so it reports here.
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
        this.queue.onTaskFinished(this);
    }

}
