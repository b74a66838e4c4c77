/*
 * Decodes a picture file off the UI thread into a bitmap scaled down toward about 512 pixels, and
 * shows it in the given ImageView. doInBackground reads the image size first, then decodes again
 * with a sample size derived from it. onPostExecute sets the bitmap unless the task was cancelled
 * or decoding gave null.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.symerel.millionmoments.core.dao.Picture;

/**
 * ビットマップ読み込みタスク
 */
public final class BitmapLoadTask extends AsyncTask {

    /** イメージビュー */
    private ImageView imageView;

    /** ピクチャ */
    Picture picture;

    /**
     * コンストラクタ
     */
    public BitmapLoadTask(ImageView iv, Picture p) {
        this.imageView = iv;
        this.picture = p;
    }

    /**
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {

        Bitmap b = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        // The loop body runs at most once because of the break; it only lets a task cancelled
        // before it starts skip both decodes and return null.
        while (!this.isCancelled()) {
            BitmapFactory.decodeFile(this.picture.getAbsolutePath(), opt);

            // Example: a 2048x1536 file gives max(4, 3) = 4 and decodes to 512x384; a file under
            // 512 on both sides gives 0, which BitmapFactory treats as 1.
            opt.inSampleSize = Math.max(opt.outWidth / 512, opt.outHeight / 512);
            opt.inJustDecodeBounds = false;

            if (!this.isCancelled()) {
                b =  BitmapFactory.decodeFile(this.picture.getAbsolutePath(), opt);
            }

            break;
        }

        return b;
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        Bitmap b = (Bitmap)result;

        if (this.isCancelled()) {
            return;
        }
        if (null == b) {
            return;
        }

        this.imageView.setImageBitmap(b);
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    }

}
