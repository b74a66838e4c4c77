/*
 * Reports an empty floor and moves on at the next press anywhere. When the current floor is a
 * multiple of 10, the press leads to the escape question. Otherwise it changes to "IntroScene",
 * which the manager builds as a FloorScene that climbs one more floor.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Nothing scene.
 */
public final class NothingScene extends Scene {
    /**
     * On touch event.
     * 
     * @param event
     *            Event
     * @return True if handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Determine mode.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            do {
                // Calculate touch point
                PointF pos = GameManager.getInstance().toGameCoords(
                        new PointF(event.getX(), event.getY()));

                // Determine next scene.
                boolean needsToEscape = (0 == (GameManager.getInstance()
                        .getFloor() % 10));
                // For example, floor 20 gives 20 % 10 == 0 and offers the escape, while floor 23
                // goes straight on. Floor 0 also counts as a multiple of 10.
                if (needsToEscape) {
                    // Escape scene.
                    GameManager.getInstance().changeScene("EscapeScene");
                } else {
                    // Next floor.
                    GameManager.getInstance().changeScene("IntroScene");
                }
            } while (false);
            break;
        }

        return false;
    }

    /**
     * On draw event.
     * 
     * @param canvas
     *            Canvas
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The message is centred on the manager's board size, so it follows a switch between the
        // 800 by 480 and 480 by 800 sizes.
        float boardWidth = GameManager.getInstance().getWidth();
        float boardHeight = GameManager.getInstance().getHeight();

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(50.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("なにもないようだ", boardWidth / 2.0f, boardHeight / 2.0f,
                    paint);
        } while (false);
    }
}
