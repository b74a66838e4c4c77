/*
 * Shows a damage number that rises and fades over about 30 frames, then asks its PhaseScene to
 * drop it through the pendingRemovals queue. Side 0 draws it large near screen centre for hits on
 * the enemy, and side 1 draws it small at the lower left for hits on the player.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

////////////////////////////////////////////////////////////////////////////////////////////////////
final class DamagePopup extends Scene {
    final PhaseScene parent;
    private final int damage;
    private final int side; // 0:top(enemy) 1:bottom(player)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    DamagePopup(PhaseScene parent, int damage, int side) {
        this.parent = parent;
        this.damage = damage;
        this.side = side;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onUpdate() {
        super.onUpdate();
        // Removal is only queued here, and PhaseScene applies it after its own update; the popup
        // is queued on the first frame past 30.
        if (30 < getElapsedFrames()) {
            parent.pendingRemovals.add(this);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextPaint text = new TextPaint();
        String str = String.valueOf(damage);
        // Alpha falls linearly from 255 to 0 over 30 frames, for example 127 at frame 15; max()
        // clamps it at 0 for frames after 30.
        text.setColor(Color.argb((int)Math.max(0, 255 - 255 * getElapsedFrames() / 30.0f), 255, 64, 64));
        text.setTextSize(side == 0 ? 80 : 40);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, side == 0 ? GameManager.getInstance().getWidth() / 2 : 50,
                side == 0 ? GameManager.getInstance().getHeight() / 2 - 120 - getElapsedFrames() * 1.5f : GameManager.getInstance().getHeight() - 100 - getElapsedFrames() * 1.5f, text);
    }
}
