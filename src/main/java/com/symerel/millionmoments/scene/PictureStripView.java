/*
 * Draws a tilted strip of evenly sampled picture thumbnails on a transparent SurfaceView, plus a
 * larger overlay thumbnail for the selected picture. surfaceChanged sizes the strip and calls
 * loadStrip, which cancels earlier loads and queues one MicroThumbnailTask per slot; each result
 * comes back through addThumbnail and is painted into stripBitmap. selectAt maps a touch x to a
 * picture index, notifies the PictureStripListener and queues a FadeThumbnailTask, whose result
 * arrives through setOverlay. Every drawing path ends in redraw, which composes stripBitmap and
 * the overlay onto the surface.
 */
package com.symerel.millionmoments.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.symerel.millionmoments.core.dao.AppDatabase;
import com.symerel.millionmoments.core.dao.Picture;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ピクチャーストリップビュー
 */
public final class PictureStripView implements SurfaceHolder.Callback {

    /** コンテキスト */
    private Context context;

    /** サーフェスホルダ */
    private SurfaceHolder holder;

    /** サムネイルビットマップリスト */
    private ArrayList<Bitmap> thumbnails;

    /** 密度 */
    float density;

    /** サムネイル幅 */
    int thumbWidth;

    /** サムネイル高さ */
    int thumbHeight;

    /** ストリップ幅 */
    int viewWidth;

    /** ストリップ高さ */
    int viewHeight;

    /** マージン（左） */
    int marginLeft;

    /** 総画像数 */
    int pictureCount;

    /** 表示画像数 */
    int stripCount;

    /** リスナ */
    private PictureStripListener listener;

    /** ストリップビットマップ */
    Bitmap stripBitmap;

    /** ストリップキャンバス */
    Canvas stripCanvas;

    /** オーバーレイビットマップ */
    Bitmap overlayBitmap = null;

    /** オーバーレイ座標Ｘ */
    float overlayX;

    /** カレントインデックス */
    int currentIndex = -1;

    /** フェードサムネイルキュー */
    private FadeThumbnailQueue fadeQueue;

    /** マイクロサムネイルキュー */
    private MicroThumbnailQueue thumbQueue;

    /** ピクチャ */
    private ArrayList<Picture> pictures;

    /**
     * コンストラクタ
     */
    public PictureStripView(Context context, SurfaceView surfaceView, PictureStripListener listener) {
        this.context = context;
        this.holder = surfaceView.getHolder();
        this.holder.setFormat(PixelFormat.TRANSPARENT);
        this.holder.addCallback(this);

        this.thumbnails = new ArrayList<Bitmap>();
        this.density = context.getResources().getDisplayMetrics().density;
        // Thumbnails are 20dp square; the 2dp gap added in layout makes each slot 22dp.
        this.thumbWidth = (int)(this.density * 20.f);
        this.thumbHeight = (int)(this.density * 20.f);

        this.listener = listener;
        this.fadeQueue = new FadeThumbnailQueue();

        // The picture list is read once here; loadStrip samples from it on each surface change.
        AppDatabase db = new AppDatabase();
        this.pictures = db.getAllPictures();

        this.thumbQueue = new MicroThumbnailQueue();
    }

    /**
     * サムネイルストリップ読み込み
     * @param stripCount 表示画像数
     */
    private void loadStrip(int stripCount) {
        this.stripCount = stripCount;

        // NOTE: キュータスクの整理
        synchronized (this.thumbQueue.pendingTasks) {
            // Waiting tasks are dropped and running ones cancelled under the queue's lock, so
            // results of the old strip are not added to the new one.
            this.thumbQueue.pendingTasks.clear();
            while (!this.thumbQueue.activeTasks.isEmpty()) {
                MicroThumbnailTask t = this.thumbQueue.activeTasks.poll();
                t.cancel(true);
            }
        }

        // NOTE: サムネイルの破棄
        {
            Iterator<Bitmap> i = this.thumbnails.iterator();
            while (i.hasNext()) {
                Bitmap b = i.next();
                // Old bitmaps are recycled before the list is cleared, since the view keeps every
                // bitmap passed to addThumbnail.
                b.recycle();
            }
            this.thumbnails.clear();
        }

        // NOTE: ストリップの計算
        this.pictureCount = this.pictures.size();
        float stripStep;
        // With fewer pictures than slots, every picture gets a slot; otherwise slots sample the
        // list evenly. For example, 100 pictures over 15 slots gives a step of about 6.67 and
        // indices 0, 6, 13, ..., 93.
        if (this.stripCount >= this.pictureCount) {
            this.stripCount = this.pictureCount;
            stripStep = 1.f;
        } else {
            stripStep = ((float)this.pictureCount / (float)this.stripCount);
        }

        // NOTE: ピクチャの設定
        ArrayList<Picture> pictures = new ArrayList<Picture>();
        for (int i = 0; i < this.stripCount; i++) {
            Picture p = this.pictures.get((int)(i * stripStep));
            pictures.add(p);

            MicroThumbnailTask task = new MicroThumbnailTask(p, this.context, this);
            // The queue runs these one at a time in this order, so the arrival count in
            // addThumbnail matches the slot index.
            this.thumbQueue.enqueue(task);
        }

        // NOTE: ピクチャ選択
        if (0 == this.pictureCount) {
            this.currentIndex = -1;
            return;
        }
        this.currentIndex = 0;
        // The list is not empty here.
        Picture p = this.pictures.get(this.currentIndex);
        this.listener.onPictureSelected(p);
        // The first picture is selected and its overlay is queued at x = marginLeft, since index 0
        // makes the offset term zero.
        this.fadeQueue.enqueue(new FadeThumbnailTask(this, this.context, p, this.currentIndex * (this.viewWidth - this.marginLeft * 2) / this.pictureCount + this.marginLeft));
        this.listener.onPictureReleased(p);
    }

    /**
     * 再描画（重ね合わせ）
     */
    private void redraw() {
        if (null != this.stripBitmap) {
            Canvas canvas = null;
            // lockCanvas can return null, in which case this frame is skipped.
            if (null != (canvas = holder.lockCanvas())) {
                
                int width = this.viewWidth;

                Matrix matrix = new Matrix();
                Camera camera = new Camera();
                // rotateX(20) tilts the strip about the x axis; the pre- and post-translate by
                // half the width move the pivot to the horizontal centre.
                camera.rotateX(20);
                camera.getMatrix(matrix);
                float half = width / 2;

                matrix.preTranslate(-half, -0);
                matrix.postTranslate(half, 0);

                // The surface is cleared to transparent and then shaded with half-opaque black
                // (alpha 128) before the strip is drawn 15dp down.
                canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                canvas.drawARGB(128, 0, 0, 0);

                canvas.save();
                canvas.concat(matrix);

                Paint paint = new Paint();
                canvas.drawBitmap(this.stripBitmap, 0, (int)(this.density * 15), paint);

                if (null != this.overlayBitmap) {
                    Rect src = new Rect(0, 0, this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight());
                    // The overlay is 40dp wide from overlayX and spans 10dp to 40dp vertically.
                    // The thumbnails sit at 15dp to 35dp, so the overlay overhangs the row by 5dp
                    // above and below.
                    Rect dst = new Rect((int)this.overlayX, (int)(this.density * 10.f), (int)((this.density * 40.f) + this.overlayX), (int)(this.density * 40.f));
                    canvas.drawBitmap(this.overlayBitmap, src, dst, (Paint)null);
                }

                // restore drops the tilt matrix before the canvas is posted.
                canvas.restore();

                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 選択の更新
     */
    public void refreshSelection() {
        // Nothing is selected while the strip is empty or not yet laid out.
        if (this.currentIndex < 0) {
            return;
        }
        Picture p = this.pictures.get(this.currentIndex);
        this.listener.onPictureReleased(p);
    }

    /**
     * 選択する
     * （ユーザ動作）
     * @param x X座標
     */
    public void selectAt(float x) {
        // x is shifted left by half a thumbnail width (10dp) before it is mapped to an index.
        x -= (int)(this.density * 20.f) / 2;
        // When pictures are sampled, X maps across the whole list; otherwise each 22dp slot is one
        // picture. Both results are clamped to 0..pictureCount-1.
        int index = Math.max(0, (pictureCount > this.stripCount) ? ((int)(((x - this.marginLeft) * pictureCount) / (this.viewWidth - (this.marginLeft * 2) - (int)(this.density * 20.f)))) : (int)((x - this.marginLeft) / (this.thumbWidth + (int)(this.density * 2))));
        // Example at density 2 with marginLeft 32 and all pictures shown: touch x 120 becomes 100,
        // and (100 - 32) / 44 = 1 selects index 1. With no pictures the clamp gives -1, which
        // equals currentIndex, so nothing happens.
        index = Math.min(index, pictureCount - 1);
        if (index != this.currentIndex) {
            this.currentIndex = index;
            Picture p = this.pictures.get(this.currentIndex);
            this.listener.onPictureSelected(p);
            // The overlay is placed at the shifted x, not at the slot's left edge.
            this.fadeQueue.enqueue(new FadeThumbnailTask(this, this.context, p, x));
        }
    }

    /**
     * サムネイルの追加
     * @param bitmap ビットマップ
     */
    public void addThumbnail(Bitmap bitmap) {
        this.thumbnails.add(bitmap);

        // Before surfaceChanged there is no strip bitmap, so the thumbnail is only kept in the
        // list.
        if (null != this.stripBitmap) {
            this.stripCanvas.save();
            int len = this.thumbnails.size();

            // Slot n (counting from 1) starts at marginLeft + (n - 1) * 22dp; at density 2 with
            // marginLeft 32, the third lands at 32 + 2 * 44 = 120.
            int left = this.marginLeft + (len - 1) * (this.thumbWidth + (int)(this.density * 2));
            if (len > 0) {
                Bitmap b = this.thumbnails.get(len - 1);
                Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
                Rect dst = new Rect(left, 0, left + this.thumbWidth, this.thumbHeight);
                this.stripCanvas.drawBitmap(b, src, dst, null);

                this.stripCanvas.restore();

                this.redraw();
            }
        }
    }

    /**
     * オーバーレイの設定
     * @param bitmap ビットマップ
     * @param moveX X座標
     */
    public void setOverlay(Bitmap bitmap, float moveX) {
        if (null != this.overlayBitmap) {
            // The previous overlay is recycled, so the view takes over each bitmap given here.
            this.overlayBitmap.recycle();
        }

        this.overlayBitmap = bitmap;
        this.overlayX = moveX;

        this.redraw();
    }

    /**
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;

        // Slots are 22dp wide with 18dp reserved, and marginLeft centres them. Example at density
        // 2 and width 720: (720 - 36) / 44 = 15 slots and marginLeft = (720 - 15 * 44 + 4) / 2 =
        // 32.
        this.stripCount = (this.viewWidth - (int)(this.density * 18.f)) / (int)(this.density * 22.f);
        this.marginLeft = (this.viewWidth - (this.stripCount * (this.thumbWidth + (int)(this.density * 2)))  + (int)(this.density * 2)) / 2;
        // Each surface change creates a new full-size strip bitmap, and loadStrip then reloads all
        // thumbnails into it.
        this.stripBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.stripCanvas = new Canvas(this.stripBitmap);

        this.loadStrip(this.stripCount);
    }

    /**
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
