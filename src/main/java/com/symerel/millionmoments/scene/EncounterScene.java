/*
 * Runs the player's attack turn. On one frame it rolls a BattleResult from the player's stats
 * against the enemy's, applies any damage to the enemy and queues a DamagePopup. After 30 frames
 * it asks PhaseScene for the enemy's turn (STATE_ZOOM) while the enemy lives, or for
 * STATE_FADE_OUT once it is dead. Throughout, it draws the cover picture in a centred 240-pixel
 * square under a white flash.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

////////////////////////////////////////////////////////////////////////////////////////////////////
final class EncounterScene extends BaseScene {
    final PhaseScene parent;
    private final int duration = 30;

    EncounterScene(PhaseScene p, PhaseScene parent, int index) {
        super(p, index);
        this.parent = parent;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onUpdate() {
        // Testing for equality, not a range, limits the roll to a single frame instead of every
        // frame of the turn.
        if (1 == getElapsedFrames()) {
            // player to enemy
            int atk = GameManager.getInstance().getPlayer().getAtk();
            int def = GameManager.getInstance().getPlayer().getDef();
            int dex = GameManager.getInstance().getPlayer().getDex();
            int spd = GameManager.getInstance().getPlayer().getSpd();
            int luk = GameManager.getInstance().getPlayer().getLuk();
            int atk_e = GameManager.getInstance().getEnemy().getAtk();
            int def_e = GameManager.getInstance().getEnemy().getDef();
            int dex_e = GameManager.getInstance().getEnemy().getDex();
            int spd_e = GameManager.getInstance().getEnemy().getSpd();
            int luk_e = GameManager.getInstance().getEnemy().getLuk();
            // Argument order is the attacker's atk, dex and luk, then the defender's def, spd and
            // luk; ZoomScene fills the same slots with the roles swapped.
            BattleResult result = new BattleResult(atk, dex, luk, def_e, spd_e, luk_e);
            if (result.success) {
                int damage = result.damage;
                GameManager.getInstance().getEnemy().applyDamage(damage);
                // The popup goes through pendingAdds because the parent adds new children only
                // after its own update finishes.
                parent.pendingAdds.add(new DamagePopup(parent, damage, 0));
            }
        }
        if (duration <= getElapsedFrames()) {
            if (!GameManager.getInstance().getEnemy().isDead()) {
                parent.changeState(PhaseScene.STATE_ZOOM);
            } else {
                parent.changeState(PhaseScene.STATE_FADE_OUT);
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
        RectF destRect = new RectF(left, top, right, bottom);
        Bitmap bitmap = GameManager.getInstance().getPictureCover();
        if (null != bitmap) {
            // Crops the largest centred square from the cover so it fills the square without
            // stretching; for example, a 400x300 bitmap gives source rect (50, 0, 350, 300).
            int ms = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int left2 = (bitmap.getWidth() - ms) / 2, top2 = (bitmap.getHeight() - ms) / 2;
            Rect srcRect = new Rect(left2, top2, left2 + ms, top2 + ms);
            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        }
        // screen white out
        paint.setColor(Color.argb(Math.max(0, 255 - (getElapsedFrames() - 7) * 255 / 3), 255, 255, 255));
        canvas.drawRect(destRect, paint);
    }
}
