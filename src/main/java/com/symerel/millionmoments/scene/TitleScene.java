/*
 * Draws the title and two centered menu texts, and turns a touch-down inside either text's
 * vertical band into a scene change through the GameManager singleton. A choice is picked only by
 * the y coordinate after it is converted to game coordinates, so a touch anywhere across the width
 * counts. Starting a climb loads the book before switching to the intro scene. The baselines
 * START_Y and SHOP_Y serve both the drawing and the hit bands, so moving one moves both.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Title scene: start a climb or go to the shop.
 */
public final class TitleScene extends Scene {

    /** Baseline of the start choice. */
    private static final float START_Y = 520.0f;

    /** Baseline of the shop choice. */
    private static final float SHOP_Y = 620.0f;

    /**
     * On touch event.
     * 
     * @param event
     *            Event
     * @return True if handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The base scene handles the event first, whatever this scene then does with it.
        super.onTouchEvent(event);

        // Determine mode.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // The do/while(false) block only scopes the local point. With START_Y at 520, the
            // start band is y 480 to 540. With SHOP_Y at 620, the shop band is 580 to 640. A touch
            // between 541 and 579, or outside both bands, changes nothing.
            do {
                // Calculate touch point
                PointF pos = GameManager.getInstance().toGameCoords(
                        new PointF(event.getX(), event.getY()));

                // Each choice takes a band from 40 above to 20 below its baseline.
                if ((START_Y - 40.0f) <= pos.y && pos.y <= (START_Y + 20.0f)) {
                    // New climb with the player from the book.
                    GameManager.getInstance().loadBook();
                    // loadBook is called before the scene change, so it has already run when the
                    // intro scene takes over.
                    GameManager.getInstance().changeScene("IntroScene");
                } else if ((SHOP_Y - 40.0f) <= pos.y && pos.y <= (SHOP_Y + 20.0f)) {
                    GameManager.getInstance().changeScene("ShopScene");
                }
            } while (false);
            break;
        }

        // The event is always reported as not handled, even after a scene change.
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

        // Half the game width is the x of every text, and it is centered by Paint.Align.CENTER.
        float width = GameManager.getInstance().getWidth();

        do {
            // A fresh paint is built on every draw for each text size.
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(60.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Million Tower", width / 2.0f, 300.0f, paint);
        } while (false);

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(40.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            // These baselines are the same constants the touch bands are measured from.
            canvas.drawText("塔にのぼる", width / 2.0f, START_Y, paint);
            canvas.drawText("ショップ", width / 2.0f, SHOP_Y, paint);
        } while (false);
    }
}
