package com.symerel.common.extensions;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * One image row of the external media store, looked up by file path or by media id.
 */
public final class ScMediaStoreImages {

  /**
   * The thumbnail sizes of the media store: MINI about 512 x 384, MICRO a 96 x 96 square.
   */
  public enum Kind {
    MINI(512, 384),
    MICRO(96, 96);

    final int longSide;
    final int shortSide;

    private Kind(int longSide, int shortSide) {
      this.longSide = longSide;
      this.shortSide = shortSide;
    }
  }

  private static final String[] PROJECTION = {
      MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION,
      MediaStore.Images.Media.DATA };

  private final long id;

  private final int orientation;

  private final String path;

  private ScMediaStoreImages(long id, int orientation, String path) {
    this.id = id;
    this.orientation = orientation;
    this.path = path;
  }

  /**
   * The row whose DATA is the file's path, or null when the file is not in the media store.
   */
  public static ScMediaStoreImages fromFile(File file) {
    return query(MediaStore.Images.Media.DATA + " = ?", file.getAbsolutePath());
  }

  /**
   * The row with the given media id, or null when there is none.
   */
  public static ScMediaStoreImages fromId(int mediaId) {
    return query(MediaStore.Images.Media._ID + " = ?", String.valueOf(mediaId));
  }

  private static ScMediaStoreImages query(String selection, String arg) {
    final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        PROJECTION, selection, new String[] { arg }, null);
    if (cursor == null) {
      return null;
    }
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }
      return new ScMediaStoreImages(cursor.getLong(0), cursor.isNull(1) ? 0 : cursor.getInt(1),
          cursor.getString(2));
    } finally {
      cursor.close();
    }
  }

  private static ContentResolver getContentResolver() {
    return ScApp.getAppContext().getContentResolver();
  }

  /**
   * The content URI of the image, for handing it to other applications.
   */
  public Uri getUri() {
    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
  }

  /**
   * The thumbnail of the kind, decoded from the image file as the media store makes it (not
   * turned by the orientation), or null when the file cannot be decoded. The decode runs on the
   * given options (new ones when null), so that it can be cancelled through them.
   */
  public Bitmap getThumbnail(Kind kind, BitmapFactory.Options options) {
    if (path == null) {
      return null;
    }
    final ImageSize bounds = ImageSize.ofImageFile(new File(path));
    if (bounds.width <= 0 || bounds.height <= 0) {
      return null;
    }
    final ImageSize frame = (bounds.width >= bounds.height)
        ? new ImageSize(kind.longSide, kind.shortSide)
        : new ImageSize(kind.shortSide, kind.longSide);
    if (options == null) {
      options = new BitmapFactory.Options();
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = bounds.sampleSize(frame);
    final Bitmap decoded = BitmapFactory.decodeFile(path, options);
    if (decoded == null || kind != Kind.MICRO) {
      return decoded;
    }
    return ThumbnailUtils.extractThumbnail(decoded, kind.longSide, kind.shortSide,
        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
  }

  /**
   * The thumbnail turned by the orientation recorded for the image.
   */
  public Bitmap getRotatedThumbnail(Kind kind, BitmapFactory.Options options) {
    final Bitmap thumbnail = getThumbnail(kind, options);
    if (thumbnail == null || orientation % 360 == 0) {
      return thumbnail;
    }
    final Matrix matrix = new Matrix();
    matrix.postRotate(orientation);
    final Bitmap rotated = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
        thumbnail.getHeight(), matrix, true);
    if (rotated != thumbnail) {
      thumbnail.recycle();
    }
    return rotated;
  }

  /**
   * Records the rotation in the media store row.
   */
  public void setOrientation(ScOrientation scOrientation) {
    final ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.ORIENTATION, scOrientation.degrees);
    getContentResolver().update(getUri(), values, null, null);
  }

}
