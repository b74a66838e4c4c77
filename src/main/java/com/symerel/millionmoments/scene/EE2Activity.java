/*
 * Picture picker built entirely in code: a full-screen image view with a transparent strip surface
 * along the bottom. Touches on the strip drive the PictureStripView, and as its listener this
 * activity shows a queued mini thumbnail for a selected picture and a full bitmap for a released
 * one, recording the released picture's path as the result.
 */
package com.symerel.millionmoments.scene;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symerel.millionmoments.core.dao.Picture;

/**
 * ピクチャーストリップで写真を選ぶアクティビティ
 * （指でストリップをなぞるとミニサムネイル、離すと写真を表示し、その写真のパスを "SelectedPath" として返す）
 */
public class EE2Activity extends Activity implements PictureStripListener {

    /** ストリップの高さ（dp） */
    private static final float STRIP_HEIGHT = 60.f;

    /** イメージビュー */
    private ImageView imageView;

    /** ピクチャーストリップ */
    private PictureStripView strip;

    /** ミニサムネイルキュー */
    private MiniThumbnailQueue miniQueue;

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which follows below; the platform rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = getResources().getDisplayMetrics().density;
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);

        this.imageView = new ImageView(this);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 表示中の写真をタップすると選択を確定して戻る
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(this.imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        SurfaceView surfaceView = new SurfaceView(this);
        // ストリップは透過で写真の上に重ねる
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index bits, so the cases also match on multi-touch
                // events.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // strip is read only when a touch arrives, after onCreate has assigned it at
                    // its end.
                    strip.selectAt(event.getX());
                    break;
                case MotionEvent.ACTION_UP:
                    strip.refreshSelection();
                    break;
                }
                // Returning true consumes the down event, which keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });
        // Example: density 2.0 makes the strip 120 pixels high, anchored to the bottom edge.
        layout.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(density * STRIP_HEIGHT), Gravity.BOTTOM));

        setContentView(layout);

        this.miniQueue = new MiniThumbnailQueue();
        this.strip = new PictureStripView(this, surfaceView, this);
    }

    /**
     * @see com.symerel.millionmoments.scene.PictureStripListener#onPictureSelected(com.symerel.millionmoments.core.dao.Picture)
     */
    @Override
    public void onPictureSelected(Picture p) {
        // Selections go through the mini thumbnail queue, while a release below starts a full
        // BitmapLoadTask directly.
        this.miniQueue.enqueue(new MiniThumbnailTask(this.imageView, this, p));
    }

    /**
     * @see com.symerel.millionmoments.scene.PictureStripListener#onPictureReleased(com.symerel.millionmoments.core.dao.Picture)
     */
    @Override
    public void onPictureReleased(Picture p) {
        // Each release overwrites the result, so the last released picture is the one returned.
        new BitmapLoadTask(this.imageView, p).execute();
        // 確定した写真を結果にする（戻るキーでもこの結果が返る）
        setResult(RESULT_OK, new Intent().putExtra("SelectedPath", p.getAbsolutePath()));
    }
}
