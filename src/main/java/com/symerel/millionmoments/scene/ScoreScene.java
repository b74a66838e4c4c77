/*
 * Shows the end-of-run score screen. On entry it adds an escape bonus of floor squared, halved
 * with integer division, to the GameManager time. It draws that same bonus under a heading, and
 * any touch-down returns to the title scene.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

public final class ScoreScene extends Scene {
    @Override public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                GameManager.getInstance().toGameCoords(new PointF(event.getX(), event.getY()));

                GameManager.getInstance().changeScene("TitleScene");
                break;
        }

        return false;
    }

    @Override public final void onEnter() {
        super.onEnter();

        int floor = GameManager.getInstance().getFloor();
        // Integer division rounds odd squares down: floor 5 gives 25 / 2 = 12, and floor 0 gives
        // no bonus.
        int score = floor * floor / 2;
        GameManager.getInstance().addTime(score);
    }
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        TextPaint textPaint = new TextPaint();

        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Score Scene", 240, 400, textPaint);

        int floor = GameManager.getInstance().getFloor();
        // This is recomputed with the same formula as onEnter, so the number shown matches the
        // number added only while both copies stay identical.
        int score = floor * floor / 2;
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("脱出ボーナス", 240, 600, textPaint);
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(score), 240, 630, textPaint);
    }

    @Override public final void onExit() {
        super.onExit();
    }
}
