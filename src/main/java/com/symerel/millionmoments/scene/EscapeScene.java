/*
 * Asks whether to leave the tower and turns a tap on one of two answers into a scene change.
 * Touches are ignored until the scene's tick count reaches 10, so a press arriving right after the
 * scene starts cannot answer at once. A press whose game y falls between 555 and 605 is split at
 * half the game width. The left answer, drawn at x 120, changes to "IntroScene", which the manager
 * builds as a FloorScene. The right answer, drawn at x 360, changes to "ScoreScene".
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Escape scene.
 */
public final class EscapeScene extends Scene {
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

        // Reject if not enough time has elapsed.
        if (10 <= getTicks()) {
            // Determine mode.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                do {
                    // Calculate touch point
                    PointF pos = GameManager.getInstance().toGameCoords(
                            new PointF(event.getX(), event.getY()));
                    // The 5-unit margins widen the band around the answers' text baseline at y 600
                    // (400 + 200). For example, a touch at game (100, 580) is inside the band and,
                    // with width 480, falls left of 240, so it continues the climb.
                    if ((560 - 5) <= pos.y) {
                        // Button row
                        if ((600 + 5) >= pos.y) {
                            // Get half of width.
                            float half = GameManager.getInstance().getWidth() / 2;

                            if (half > pos.x) {
                                // Continue.
                                GameManager.getInstance().changeScene(
                                        "IntroScene");
                            } else {
                                // Exit.
                                GameManager.getInstance().changeScene(
                                        "ScoreScene");
                            }
                        }
                    }
                } while (false);
                break;
            }
        }

        // Returns false in every case, even after a scene change.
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

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(50.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The question and both answers use fixed positions around (240, 400), and the answers
            // sit on the same y 600 line that the touch test checks.
            canvas.drawText("脱出する？", 240.0f, 400.0f, paint);
        } while (false);

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(40.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("いいえ", 240.0f - 120.0f, 400.0f + 200.0f, paint);
        } while (false);

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(40.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("はい", 240.0f + 120.0f, 400.0f + 200.0f, paint);
        } while (false);
    }
}
