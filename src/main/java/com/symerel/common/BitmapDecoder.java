package com.symerel.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.symerel.common.extensions.ImageSize;
import com.symerel.common.extensions.ScOrientation;

import java.io.File;
import java.io.IOException;

/**
 * Decodes image files at a reduced size.
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    /**
     * Decodes the file sampled down to the smallest power-of-two reduction that still covers the
     * target. With applyExifRotation the target is compared with the image as it is meant to be
     * seen, and the result is turned by the EXIF orientation. The decode runs on the given
     * options (or new ones when null), so that another thread can cancel it through
     * requestCancelDecode. Returns null when the file cannot be decoded.
     *
     * @throws IOException when the EXIF data cannot be read
     */
    public static Bitmap decodeScaled(final String path, final ImageSize target,
            final boolean applyExifRotation, final Bitmap.Config config,
            BitmapFactory.Options options) throws IOException {
        final ImageSize bounds = ImageSize.ofImageFile(new File(path));
        if (bounds.width <= 0 || bounds.height <= 0) {
            return null;
        }
        ScOrientation orientation = ScOrientation._0;
        ImageSize frame = target;
        if (applyExifRotation) {
            orientation = ExifUtils.getOrientation(path);
            if (orientation.isQuarterTurn()) {
                frame = target.swapped();
            }
        }
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = bounds.sampleSize(frame);
        options.inPreferredConfig = config;
        final Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null || orientation == ScOrientation._0) {
            return decoded;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(orientation.degrees);
        final Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                decoded.getHeight(), matrix, true);
        if (rotated != decoded) {
            decoded.recycle();
        }
        return rotated;
    }
}
