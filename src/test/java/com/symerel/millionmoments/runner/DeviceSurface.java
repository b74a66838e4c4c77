/*
 * Shadows SurfaceView so that getHolder and getFakeSurfaceHolder return the same Holder, which
 * owns a real ARGB bitmap. resize creates or drops that bitmap, and lockCanvas hands out a canvas
 * on it under a one-permit semaphore. unlockCanvasAndPost gives the permit back and marks a frame
 * as posted. frame copies the bitmap under the same permit, so shots are not taken mid-draw.
 */
package com.symerel.millionmoments.runner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's SurfaceView surface: while it exists (Device makes it at the view's size), lockCanvas
 * gives a canvas of that size over its pixels, which keep the last posted frame for shots
 * (Robolectric's holder gives no canvas, so views drawing through it drew nothing).
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {
  private final Holder holder = new Holder();

  @Implementation
  @Override
  protected SurfaceHolder getHolder() {
    return holder;
  }

  @Override
  public FakeSurfaceHolder getFakeSurfaceHolder() {
    return holder;
  }

  /** The holder of a surface that one hand at a time draws on (a second lock gets no canvas). */
  public static final class Holder extends FakeSurfaceHolder {
    private final Semaphore free = new Semaphore(1);
    private volatile Bitmap pixels;
    private volatile boolean posted;

    /** Makes the surface anew at this size; 0: it is destroyed. */
    void resize(int width, int height) {
      // A width or height of zero or less drops the bitmap, so lockCanvas gives null and
      // getSurfaceFrame an empty rect. Any resize clears posted, so frame gives null until the
      // next post.
      pixels = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
      posted = false;
    }

    @Override
    public Canvas lockCanvas() {
      return lockCanvas(null);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
      Bitmap surface = pixels;
      // tryAcquire does not wait: a second lock before the first is posted gets null, as does any
      // lock while the surface is destroyed.
      if (surface == null || !free.tryAcquire()) {
        return null;
      }
      Canvas canvas = new Canvas(surface);
      canvas.setDensity(Bitmap.DENSITY_NONE); // a surface's canvas does not scale bitmaps
      if (dirty != null) {
        canvas.clipRect(dirty);
      }
      return canvas;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
      posted = true;
      free.release();
    }

    @Override
    public Rect getSurfaceFrame() {
      Bitmap surface = pixels;
      return surface == null ? new Rect() : new Rect(0, 0, surface.getWidth(), surface.getHeight());
    }

    /** A copy of the last posted frame, or null while none is. */
    Bitmap frame() {
      boolean held = false;
      try {
        // Waits up to a second for a drawer to post. On timeout or interrupt it copies without the
        // permit, and it releases only a permit it actually got.
        held = free.tryAcquire(1, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      try {
        Bitmap surface = pixels;
        return posted && surface != null ? surface.copy(Bitmap.Config.ARGB_8888, false) : null;
      } finally {
        if (held) {
          free.release();
        }
      }
    }
  }
}
