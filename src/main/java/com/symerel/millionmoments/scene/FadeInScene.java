/*
 * Fades the cover picture in over 60 frames, centred in a 240-pixel square, after the monster
 * announcement. It then picks at random who strikes first: the player (STATE_ENCOUNTER) or the
 * enemy (STATE_ZOOM).
 */
package com.symerel.millionmoments.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

////////////////////////////////////////////////////////////////////////////////////////////////////
final class FadeInScene extends BaseScene {
    final PhaseScene parent;
    private final int duration = 60;

    FadeInScene(PhaseScene p, PhaseScene parent, int index) {
        super(p, index);
        this.parent = parent;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onUpdate() {
        if (duration <= getElapsedFrames()) {
            // A coin flip from GameManager's shared random source decides the first turn; after
            // that, EncounterScene and ZoomScene hand control back and forth.
            if (GameManager.getInstance().getRandom().nextBoolean()) {
                parent.changeState(PhaseScene.STATE_ENCOUNTER);
            } else {
                parent.changeState(PhaseScene.STATE_ZOOM);
            }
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
            // Alpha rises linearly with the frame count, for example 127 at frame 30 and 255 at
            // frame 60; it is set only when there is a bitmap to draw.
            paint.setAlpha(255 * getElapsedFrames() / duration);
            int ms = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int left2 = (bitmap.getWidth() - ms) / 2, top2 = (bitmap.getHeight() - ms) / 2;
            Rect srcRect = new Rect(left2, top2, left2 + ms, top2 + ms);
            canvas.drawBitmap(bitmap, srcRect, new RectF(left, top, right, bottom), paint);
        }
    }
}
