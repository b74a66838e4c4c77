/*
 * Shows the number of the floor just reached and, on a press, decides what that floor holds.
 * onEnter calls climb before anything is drawn, so the number shown already includes this step. A
 * press anywhere leads to the ending once the floor is 300 or more. Otherwise the shared random
 * source picks one of three scene IDs, which the manager maps to PhaseScene, TreasureScene or
 * NothingScene.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Floor scene.
 */
public final class FloorScene extends Scene {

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

                // The floor is checked before any random number is drawn, so at floor 300 or above
                // the ending is chosen whatever the roll would have been.
                if (300 <= GameManager.getInstance().getFloor()) {
                    GameManager.getInstance().changeScene("EndingScene");
                } else {

                    int t = GameManager.getInstance().getRandom()
                            .nextIntBelow(3);
                    // Each case returns straight away, so only the ending branch reaches the break
                    // below. For example, a result of 1 changes to "TresureScene", which the
                    // manager builds as a TreasureScene.
                    switch (t) {
                    case 0:
                        GameManager.getInstance().changeScene("BattleScene");
                        return false;
                    case 1:
                        GameManager.getInstance().changeScene("TresureScene");
                        return false;
                    case 2:
                        GameManager.getInstance().changeScene("NotingScene");
                        return false;
                    default:
                        return false;
                    }
                }
            } while (false);
            break;
        }

        return false;
    }

    /**
     * On enter event.
     */
    @Override
    public final void onEnter() {
        super.onEnter();

        // Climb
        GameManager.getInstance().climb();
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
            String text = String.format("%d 階", GameManager.getInstance()
                    .getFloor());
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(50.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The number is drawn centred at a fixed (240, 400) with the floor suffix, for example
            // "12 階".
            canvas.drawText(text, 240.0f, 400.0f, paint);
        } while (false);
    }
}
