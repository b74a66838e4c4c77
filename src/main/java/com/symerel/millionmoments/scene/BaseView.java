package com.symerel.millionmoments.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Base view.
 */
public class BaseView extends SurfaceView implements SurfaceHolder.Callback {

    /** Activity */
    final EE3Activity activity;

    /** Surface holder. */
    private SurfaceHolder holder;

    /** Screen density. */
    private float density;

    /** Width. */
    private int width;

    /** Height. */
    private int height;

    /**
     * Update.
     */
    public void update() {
        // nop
    }

    /**
     * Render.
     * 
     * @param canvas
     *            Canvas
     */
    public void render(Canvas canvas) {
        // nop
    }

    /**
     * Constructor.
     * 
     * @param context
     *            Context
     */
    public BaseView(EE3Activity activity, Context context) {
        super(context, null);

        this.activity = activity;

        // Get holder
        holder = getHolder();
        // A transparent format lets content behind the surface show through wherever nothing is
        // drawn.
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);

        // Set density
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Get holder.
     */
    public final SurfaceHolder getHolder2() {
        return holder;
    }

    /**
     * Get surface width.
     */
    public final int getSurfaceWidth() {
        return width;
    }

    /**
     * Get surface height.
     */
    public final int getSurfaceHeight() {
        return height;
    }

    /**
     * Draw.
     * 
     * @param canvas
     *            Canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // Render
        render(canvas);
    }

    /**
     * Refresh.
     */
    public final void refresh() {
        // Update
        update();
    }

    /**
     * Surface changed.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Set width and height
        this.width = width;
        // Stores the physical surface size; this is separate from GameManager's logical width and
        // height.
        this.height = height;
    }

    /**
     * Surface created.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Surface destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
