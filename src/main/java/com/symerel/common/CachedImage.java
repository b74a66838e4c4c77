/*
 * Holds a decoded bitmap, or an app resource id, for one image path and draws it into a canvas
 * region. enqueue hands an ImageTask to one static loader's queue, setBitmap installs a result and
 * recycle frees it. draw, setBitmap and recycle share the instance lock, so a draw does not
 * overlap a swap or free made through them. File bitmaps are drawn in the coordinates of size, the
 * full image size from resolveSize, so size must be non-null before a file bitmap is drawn.
 */
package com.symerel.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.symerel.common.extensions.AppResources;
import com.symerel.common.extensions.ImageSize;

import java.io.File;
import java.io.IOException;

@Deprecated
public final class CachedImage {
    Bitmap bitmap;

    ImageSize size;
    public String path;
    public Integer resourceId;
    public int rotation = 0;
    boolean sizeResolved = false;
    /**
     * True after recycle until enqueue or setBitmap clears it; while set, file draws return false.
     */
    boolean recycled = false;

    public CachedImage(String filePath) {
        this.path = filePath;
    }

    /**
     * Clears recycled first so a bitmap installed for this request will draw, then links the task
     * back to this instance before queuing it.
     */
    public final void enqueue(ImageTask task) {
        this.recycled = false;
        task.request = this;

        sLoader.requestQueue.offer(task);
    }

    /**
     * True only when a loaded bitmap is at least width by height, so it can serve that request
     * without reloading.
     */
    public final boolean fitsIn(int width, int height) {
        return bitmap != null && width <= bitmap.getWidth() && height <= bitmap.getHeight();
    }
    
    

    public final synchronized boolean draw(Canvas canvas, Rect source, Rect destination, Paint paint) {
        RectF dest = null;
        if (destination != null) {
            dest = new RectF(destination.left, destination.top, destination.right, destination.bottom);
        }

        return drawImage(canvas, source, dest, paint);
    }

    /**
     * Resource images ignore source and need a non-null destination, whose edges become the
     * drawable bounds; file images return false when nothing is loaded.
     */
    private synchronized boolean drawImage(Canvas canvas, Rect source, RectF destination, Paint paint) {

        if (resourceId != null) { // Loaded from application resources
            Drawable resource = AppResources.getDrawable(resourceId);
            if(resource == null) {
                throw new AssertionError();
            }
            resource.setBounds(new Rect((int) destination.left, (int) destination.top, (int) destination.right, (int) destination.bottom));
            resource.draw(canvas);
        } else { // Loaded from a file/photo
            if (recycled || bitmap == null) {
                return false;
            }

            if (source == null) {
                source = new Rect(0, 0, size.width, size.height);
            }

            if (destination == null) {
                destination = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            }

            canvas.save();
            canvas.clipRect(destination);
            Matrix transform = new Matrix();

            // Pad the bitmap to the aspect ratio of the full image size, scaling X and Y by the same factor.
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            final int destinationWidth = size.width;
            final int destinationHeight = size.height;
            // The bitmap may be smaller than size, so it is padded to the aspect ratio of size.
            // Example: bitmap 200x100, size 400x400 gives scale max(0.5, 0.25) = 0.5 and padding
            // (0, 50), a 200x200 square that the next postScale doubles to 400x400.
            float scale = Math.max((float) bitmapWidth / destinationWidth, (float) bitmapHeight / destinationHeight);
            ImageSize extraSpace = new ImageSize((int) (destinationWidth * scale - bitmapWidth) / 2, (int) (destinationHeight * scale - bitmapHeight) / 2);

            transform.postTranslate(extraSpace.width, extraSpace.height);
            transform.postScale(
                    (float) size.width / (bitmapWidth + extraSpace.width * 2),
                    (float) size.height / (bitmapHeight + extraSpace.height * 2)
            );

            // Finally, we transform the image by the passed in clip region.
            transform.postTranslate(-source.left, -source.top);
            transform.postScale(
                    destination.width() / source.width(),
                    destination.height() / source.height()
            );

            // Each post call applies after the earlier ones, so this final shift moves the already
            // scaled source region onto the top-left corner of the destination.
            transform.postTranslate(destination.left, destination.top);

            canvas.drawBitmap(bitmap, transform, paint);
            canvas.restore();
        }
        return true;
    }

    /**
     * recycle sets recycled to true, so it is reset after the new bitmap is stored.
     */
    final synchronized void setBitmap(Bitmap bitmap) {
        recycle();
        this.bitmap = bitmap;
        this.recycled = false;
    }

    static BitmapLoader sLoader = new BitmapLoader();

    /**
     * Holds the queue lock while it drops every pending task and asks the decode and fetch in
     * progress to stop.
     */
    public static void cancelAll() {
        BitmapLoader loader = sLoader;
        synchronized (loader.requestQueue) {
            loader.requestQueue.clear();
            if (loader.currentOptions != null) {
                loader.currentOptions.requestCancelDecode();
            }
            if (loader.currentFetch != null) {
                loader.currentFetch.cancel(false);
            }
        }
    }

    public final void resolveSize() throws IOException {
        if (!sizeResolved) {
            String path = this.path;
            File file = new File(path);

            ImageSize originalSize = ImageSize.ofImageFile(file);
            ImageSize usedSize = originalSize;

            // Size stays null only when both dimensions are non-positive, and getSize then reports
            // 0x0. A quarter-turn EXIF orientation swaps width and height into display order.
            if (originalSize.width <= 0 && originalSize.height <= 0) {
                usedSize = null;
            } else if (ExifUtils.getOrientation(path).isQuarterTurn()) {
                usedSize = usedSize.swapped();
            }

            this.size = usedSize;
            this.sizeResolved = true;
        }
    }

    public final boolean hasImage() {
        return bitmap != null || resourceId != null;
    }

    public final ImageSize getSize() {
        return new ImageSize(size != null ? size.width : 0, size != null ? size.height : 0 );
    }

    public synchronized final void recycle() {
        this.recycled = true;
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * Equality and hashCode use only path, so instances for one file are equal whatever their
     * bitmap, rotation or resourceId.
     */
    @Override
    public final boolean equals(Object another) {
        if (another instanceof CachedImage) {
            CachedImage cache = (CachedImage) another;
            return path.equals(cache.path);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return path.hashCode();
    }

}
