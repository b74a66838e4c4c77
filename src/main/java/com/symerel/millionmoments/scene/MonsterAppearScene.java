/*
 * Opens the battle by fading in the monster announcement text at screen centre over 60 frames,
 * then moves PhaseScene on to STATE_APPEAR, where the picture fades in.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

////////////////////////////////////////////////////////////////////////////////////////////////////
final class MonsterAppearScene extends BaseScene {
    final PhaseScene parent;
    private final int duration = 60;

    MonsterAppearScene(PhaseScene p, PhaseScene parent, int index) {
        super(p, index);
        this.parent = parent;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onUpdate() {
        super.onUpdate();
        // The test uses >= so a state change is requested on every frame from 60 onward, not just
        // on exactly frame 60.
        if (duration <= getElapsedFrames()) {
            parent.changeState(PhaseScene.STATE_APPEAR);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = GameManager.getInstance().getWidth();
        float height = GameManager.getInstance().getHeight();
        TextPaint text = new TextPaint();
        // Text alpha is 255 * frames / 60 in integer arithmetic, for example 127 at frame 30; it
        // reaches 255 just as the state change fires.
        text.setColor(Color.argb(255 * getElapsedFrames() / duration, 255, 255, 255));
        text.setTextSize(50);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("モンスターだっ！！", width / 2, height / 2, text);
    }
}
