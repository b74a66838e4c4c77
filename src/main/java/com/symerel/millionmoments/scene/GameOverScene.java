/*
 * Shows the game-over screen and, on the next press anywhere, applies the penalty and returns to
 * the title. The press first replaces the player's bonusStats with a fresh StatBlock and halves
 * the stored time. Only then does it change to "TitleScene", so the title scene starts with the
 * reduced values. onDraw states both losses under the heading.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Game over scene.
 */
public final class GameOverScene extends Scene {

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
            // Integer halving rounds down: a time of 10000 becomes 5000 and 7 becomes 3. Repeated
            // game overs keep halving it, and a time of 1 drops to 0.
            do {
                // Calculate touch point
                PointF pos = GameManager.getInstance().toGameCoords(
                        new PointF(event.getX(), event.getY()));

                // Reset bonus stats
                GameManager.getInstance().getPlayer().bonusStats = new StatBlock();

                // Penalty
                GameManager.getInstance().setTime(
                        GameManager.getInstance().getTime() / 2);

                // Set scene.
                GameManager.getInstance().changeScene("TitleScene");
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

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(50.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The heading is centred at a fixed (240, 400), which matches the middle of the 480 by
            // 800 portrait board.
            canvas.drawText("Game Over", 240.0f, 400.0f, paint);
        } while (false);
        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(30.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The two notes sit 200 and 230 units below the heading, also centred on x 240.
            canvas.drawText("時のかけらを半分失った", 240.0f, 400.0f + 200.0f, paint);
        } while (false);
        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(30.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("購入したステータスを失った", 240.0f, 400.0f + 200.0f
                    + 30.0f, paint);
        } while (false);
    }
}
