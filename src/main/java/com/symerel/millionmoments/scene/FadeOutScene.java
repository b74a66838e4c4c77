/*
 * Closes a won battle: it fades the centred 240-pixel cover square out over 60 frames, then asks
 * GameManager to switch to the scene named "WinScene".
 */
package com.symerel.millionmoments.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

////////////////////////////////////////////////////////////////////////////////////////////////////
final class FadeOutScene extends BaseScene {
    final PhaseScene parent;
    private final int duration = 60;

    FadeOutScene(PhaseScene p, PhaseScene parent, int index) {
        super(p, index);
        this.parent = parent;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onUpdate() {
        if (duration <= getElapsedFrames()) {
            // EncounterScene enters this state when the enemy is dead, so this is the victory exit
            // out of PhaseScene.
            GameManager.getInstance().changeScene("WinScene");
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onDraw(Canvas canvas) {
        float width = GameManager.getInstance().getWidth();
        float height = GameManager.getInstance().getHeight();
        Paint paint = new Paint();
        final int mw = 240, mh = 240;
        float left = (width - mw) / 2;
        float top = (height - mh) / 2;
        float right = left + mw;
        float bottom = top + mh;
        Bitmap bitmap = GameManager.getInstance().getPictureCover();
        if (null != bitmap) {
            // This mirrors the fade-in: alpha is 255 at frame 0, 128 at frame 30 (255 - 127) and 0
            // at frame 60, the frame on which the scene change is requested.
            paint.setAlpha(255 - 255 * getElapsedFrames() / duration);
            int ms = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int left2 = (bitmap.getWidth() - ms) / 2, top2 = (bitmap.getHeight() - ms) / 2;
            Rect srcRect = new Rect(left2, top2, left2 + ms, top2 + ms);
            canvas.drawBitmap(bitmap, srcRect, new RectF(left, top, right, bottom), paint);
        }
    }
}
