/*
 * Draws repeatable 640x480 JPEG pictures. create writes p01.jpg onward, with a face on odd
 * numbers. write fills a background from the seed, then draws either a face or a white bar, and
 * compresses at quality 90.
 */
package com.symerel.millionmoments.runner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Pictures for the tests: a plain scene, and on odd numbers a face (skin oval, dark eyes, a smile). */
public final class TestPictures {
  private TestPictures() {
  }

  public static void create(File folder, int count) throws IOException {
    for (int i = 1; i <= count; i++) {
      // Two digits keep name order equal to number order up to 99, e.g. p09 before p10.
      write(new File(folder, String.format("p%02d.jpg", i)), i % 2 == 1, i);
    }
  }

  public static void write(File file, boolean face, int seed) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Seed 1 gives rgb(63, 157, 183). For any non-negative seed, each mod keeps its channel in
    // range: red 40..189, green 120..219, blue 81..200.
    canvas.drawColor(Color.rgb(40 + seed * 23 % 150, 120 + seed * 37 % 100, 200 - seed * 17 % 120));
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    if (face) {
      paint.setColor(Color.rgb(230, 185, 150));
      canvas.drawOval(new RectF(240, 120, 400, 330), paint);
      paint.setColor(Color.rgb(30, 20, 20));
      canvas.drawOval(new RectF(280, 190, 302, 204), paint);
      canvas.drawOval(new RectF(338, 190, 360, 204), paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(8);
      canvas.drawArc(new RectF(285, 240, 355, 285), 20, 140, false, paint);
    } else {
      paint.setColor(Color.WHITE);
      canvas.drawRect(100, 300, 540, 360, paint);
    }
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
  }
}
