/*
 * Runs the enemy's attack turn: the cover picture zooms toward the viewer and back, and on frame
 * 10 a BattleResult rolled from the enemy's stats against the player's may damage the player and
 * queue a popup. After 30 frames it returns to the player's turn if the player lives, or otherwise
 * asks GameManager for "GameOverScene".
 */
package com.symerel.millionmoments.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

////////////////////////////////////////////////////////////////////////////////////////////////////
final class ZoomScene extends BaseScene {
    final PhaseScene parent;
    private final int duration = 30;

    ZoomScene(PhaseScene p, PhaseScene parent, int index) {
        super(p, index);
        this.parent = parent;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onUpdate() {
        // Frame 10 is the peak of the zoom, so the hit lands when the picture is at its largest.
        if (10 == getElapsedFrames()) {
            // enemy to player
            int atk_e = GameManager.getInstance().getEnemy().getAtk();
            int def_e = GameManager.getInstance().getEnemy().getDef();
            int dex_e = GameManager.getInstance().getEnemy().getDex();
            int spd_e = GameManager.getInstance().getEnemy().getSpd();
            int luk_e = GameManager.getInstance().getEnemy().getLuk();
            int atk = GameManager.getInstance().getPlayer().getAtk();
            int def = GameManager.getInstance().getPlayer().getDef();
            int dex = GameManager.getInstance().getPlayer().getDex();
            int spd = GameManager.getInstance().getPlayer().getSpd();
            int luk = GameManager.getInstance().getPlayer().getLuk();
            // Argument order matches EncounterScene with the roles swapped: the enemy's atk, dex
            // and luk, then the player's def, spd and luk.
            BattleResult result = new BattleResult(atk_e, dex_e, luk_e, def, spd, luk);
            if (result.success) {
                int dmg = result.damage;
                GameManager.getInstance().getPlayer().applyDamage(dmg);
                // Side 1 places the popup at the lower left, on the player's side.
                parent.pendingAdds.add(new DamagePopup(parent, dmg, 1));
            }
        }
        if (duration <= getElapsedFrames()) {
            if (!GameManager.getInstance().getPlayer().isDead()) {
                parent.changeState(PhaseScene.STATE_ENCOUNTER);
            } else {
                GameManager.getInstance().changeScene("GameOverScene");
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onDraw(Canvas canvas) {
        float width = GameManager.getInstance().getWidth();
        float height = GameManager.getInstance().getHeight();
        Paint paint = new Paint();
        float zw;
        if (getElapsedFrames() < 10) {
            // Over frames 0 to 9 the size grows by 72 pixels a frame from 240 (888 at frame 9) and
            // reaches 960, four times the base, at frame 10.
            zw = 240 + getElapsedFrames() * 240 * 3 / 10;
        } else {
            // After the peak it shrinks by 36 pixels a frame, getting back to 240 at frame 30, the
            // frame on which the state changes.
            zw = 240 * 4 - (getElapsedFrames() - 10) * 240 * 3 / 20;
        }
        float zh;
        if (getElapsedFrames() < 10) {
            zh = 240 + getElapsedFrames() * 240 * 3 / 10;
        } else {
            zh = 240 * 4 - (getElapsedFrames() - 10) * 240 * 3 / 20;
        }
        float left = (width - zw) / 2;
        float top = (height - zh) / 2;
        float right = left + zw;
        float bottom = top + zh;
        RectF destRect = new RectF(left, top, right, bottom);
        // Shifts the picture down by a third of its growth, for example 240 pixels at the 960
        // peak.
        destRect.offset(0, (zw - 240) / 3);
        Bitmap bitmap = GameManager.getInstance().getPictureCover();
        if (null != bitmap) {
            int ms = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int left2 = (bitmap.getWidth() - ms) / 2, top2 = (bitmap.getHeight() - ms) / 2;
            Rect srcRect = new Rect(left2, top2, left2 + ms, top2 + ms);
            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        }
        // zoom out fade effect
        if (10 < getElapsedFrames()) {
            // After the peak, a full-screen white layer fades out with alpha 255 - (f - 10) * 255
            // / 20, for example 128 at frame 20 and 0 at frame 30.
            paint.setColor(Color.argb(Math.max(0, 255 - (getElapsedFrames() - 10) * 255 / (duration - 10)), 255, 255, 255));
            canvas.drawRect(new RectF(0, 0, width, height), paint);
            paint.setAlpha(255);
        }
    }
}
