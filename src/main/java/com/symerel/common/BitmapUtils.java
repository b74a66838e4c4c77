package com.symerel.common;

import android.graphics.Bitmap;

import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ImageUtils;
import com.symerel.common.extensions.WrappedException;
import com.symerel.millionmoments.core.AppPreferences;

import java.io.File;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A new bitmap of the largest centred region of src with the aspect ratio of the given size
     * (1x1 gives a square). src is left as it is; the caller may recycle it.
     */
    public static Bitmap cropCenter(final Bitmap src, final ImageSize aspect) {
        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        int width = srcWidth;
        int height = (int) ((long) srcWidth * aspect.height / aspect.width);
        if (height > srcHeight) {
            height = srcHeight;
            width = (int) ((long) srcHeight * aspect.width / aspect.height);
        }
        width = Math.max(1, width);
        height = Math.max(1, height);
        final Bitmap ret = Bitmap.createBitmap(src, (srcWidth - width) / 2,
                (srcHeight - height) / 2, width, height);
        // createBitmap hands back src itself when the region is the whole bitmap.
        return ret != src ? ret : src.copy(src.getConfig(), false);
    }

    /**
     * Saves the bitmap as a JPEG file of the given name in the application's picture folder.
     */
    public static File saveAsJpeg(final Bitmap bitmap, final String fileName)
            throws WrappedException {
        return ImageUtils.saveBitmap(bitmap, new File(AppPreferences.pictureDir, fileName),
                Bitmap.CompressFormat.JPEG);
    }
}
