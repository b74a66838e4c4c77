/*
 * Drives the game on the surface by forwarding updates, drawing and touches to whichever scene
 * GameManager currently holds, so a scene change takes effect on the next call. Each render paints
 * a black board of the manager's width and height, lets the scene draw, then overlays a status
 * area unless the scene is the opening or ending one. That area reads the player, book cover, time
 * and floor from the manager every frame and keeps no copies here. The constructor starts the game
 * by asking for "OpningScene", which the manager builds as an OpeningScene.
 */
package com.symerel.millionmoments.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Game view
 */
public final class GameView extends BaseView {

    /** Activity. */
    final EE3Activity activity2;

    /**
     * Constructor.
     * 
     * @param context
     *            Context
     */
    public GameView(EE3Activity activity, Context context) {
        // BaseView registers this view as the surface holder's callback and reads the display
        // density.
        super(activity, context);

        // Changing to the opening scene here makes the manager call onExit on the scene it held
        // before, which on a fresh manager is its DefaultScene.
        activity2 = activity;

        // Set scene
        GameManager.getInstance().changeScene("OpningScene");
    }

    /**
     * Update.
     */
    @Override
    public final void update() {
        // BaseView.update does nothing. The real work is done by the current scene, fetched fresh
        // on each call so that a scene switched during the last touch is the one updated.
        super.update();

        // Current scene
        GameManager.getInstance().getScene().update();
    }

    /**
     * Render.
     */
    @Override
    public final void render(Canvas canvas) {
        super.render(canvas);

        // These are game units from the manager: 800 by 480 by default, or 480 by 800 after
        // setPortraitSize.
        float width = GameManager.getInstance().getWidth();
        float height = GameManager.getInstance().getHeight();

        // paintStroke is reused for every rectangle below, so each block sets its colour just
        // before drawing.
        Paint paintStroke = new Paint();
        TextPaint paintText = new TextPaint();

        // Draw background
        paintStroke.setColor(Color.rgb(0, 0, 0));
        RectF bgRect = new RectF(0.0f, 0.0f, width, height);
        // The whole board is filled in black before the scene draws, so scenes only paint their
        // own content on top.
        canvas.drawRect(bgRect, paintStroke);

        // Draw scene
        GameManager.getInstance().getScene().render(canvas);

        // Draw status bar
        Class<?> sceneClass = GameManager.getInstance().getScene().getClass();
        // This is an exact class comparison, so the bar is hidden only for OpeningScene and
        // EndingScene instances themselves, not for subclasses of them.
        if (OpeningScene.class != sceneClass) {
            sceneClass = GameManager.getInstance().getScene().getClass();
            if (EndingScene.class != sceneClass) {
                // fy is the top of the bottom strip, 90 units above the board's bottom edge. With
                // height 800 that is 710, so the cover spans y 720 to 790.
                float fy = height - 90.0f;
                do {
                    // Draw book cover; the status bar is only drawn with one
                    Bitmap bitmap = GameManager.getInstance().getBookCover();
                    // Without a cover, this break leaves the whole outer block. None of the status
                    // area is drawn, including the time and floor lines at the top.
                    if (bitmap == null) {
                        break;
                    }
                    // Crops the centre square of the cover. For a 120 by 90 bitmap, w is 90,
                    // srcLeft is 15 and srcTop is 0, and that square is scaled into the 70 by 70
                    // box from x 10 to 80.
                    int w = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    int srcLeft = (bitmap.getWidth() - w) / 2;
                    int srcTop = (bitmap.getHeight() - w) / 2;
                    Rect rectSrc = new Rect(srcLeft, srcTop, srcLeft + w, srcTop + w);
                    RectF rectDst = new RectF(10.0f, 10.0f + fy, 80.0f,
                            80.0f + fy);
                    canvas.drawBitmap(bitmap, rectSrc, rectDst, paintStroke);

                    // Draw level
                    do {
                        do {
                            // Get text parameters
                            int x = 90;
                            // The text baseline is 30 units into the strip and starts at x 90,
                            // just right of the cover. The level value shares this baseline,
                            // right-aligned at x 470 to line up with the end of the bar below.
                            float y = 40.0f - 10.0f + fy;
                            int size = 18;
                            String text = "LV";

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.LEFT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                        do {
                            // Get player
                            PlayerStats player = GameManager.getInstance()
                                    .getPlayer();

                            // Calculate level
                            int level = player.getLevel();

                            // Get text parameters
                            int x = 470;
                            float y = 40.0f - 10.0f + fy;
                            int size = 18;
                            String text = String.valueOf(level);

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.RIGHT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                    } while (false);

                    // Draw hit point bar
                    do {
                        do {
                            // Get bar parameters
                            float left = 90;
                            float top = 55.0f + fy;
                            // This is the bar's track: 380 units wide from x 90 to 470, and 2
                            // units tall at 55 units into the strip.
                            float right = 90 + 380;
                            float bottom = 55.0f + 2.0f + fy;

                            // Draw bar
                            paintStroke.setColor(Color.rgb(16, 64, 128));
                            RectF rect = new RectF(left, top, right, bottom);
                            canvas.drawRect(rect, paintStroke);
                        } while (false);
                        do {
                            // Get player
                            PlayerStats player = GameManager.getInstance()
                                    .getPlayer();

                            // Get bar parameters
                            int currentExp = player.getRemainingExp();
                            int nextLvExp = player.getTotalExp();
                            float left = 90;
                            float top = 55.0f + fy;
                            // Computed in int arithmetic before widening to float, so the width is
                            // rounded down. For example, 50 of 200 gives 380 * 50 / 200 = 95, so
                            // right = 185.
                            float right = 90 + 380 * currentExp / nextLvExp;
                            float bottom = 55.0f + 2.0f + fy;

                            // Draw bar
                            paintStroke.setColor(Color.rgb(32, 160, 255));
                            RectF rect = new RectF(left, top, right, bottom);
                            canvas.drawRect(rect, paintStroke);
                        } while (false);
                    } while (false);

                    // Draw hit point
                    do {
                        do {
                            // Get text parameters
                            int x = 90;
                            float y = 65.0f - 10.0f + fy;
                            int size = 18;
                            String text = "HP";

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.LEFT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                        do {
                            // Get player
                            PlayerStats player = GameManager.getInstance()
                                    .getPlayer();

                            // Calculate hit point
                            int currentExp = player.getRemainingExp();
                            // The numbers beside this label are the same getRemainingExp and
                            // getTotalExp values the bar uses, printed as current/total, for
                            // example "50/200".
                            int nextLvExp = player.getTotalExp();

                            // Get text parameters
                            int x = 470;
                            float y = 65.0f - 10.0f + fy;
                            int size = 18;
                            String text = String.valueOf(currentExp) + "/"
                                    + nextLvExp;

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.RIGHT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                    } while (false);

                    // Draw stats
                    do {
                        // Get text parameters
                        paintText.setColor(Color.WHITE);
                        // One text size and colour serve all five pairs; only the alignment flips
                        // between each left-aligned label and its right-aligned value.
                        paintText.setTextAlign(Align.LEFT);
                        paintText.setTextSize(18);

                        // Get player stats
                        PlayerStats player = GameManager.getInstance()
                                .getPlayer();
                        // All five values are read once before drawing, so the row shows a single
                        // consistent snapshot of the player.
                        int strength = player.getStrength();
                        int defense = player.getDefense();
                        int speed = player.getSpeed();
                        int luck = player.getLuck();
                        int charm = player.getCharm();

                        // ATK
                        do {
                            // Columns step by 77 from x 90, and each value is right-aligned 71
                            // units after its label's left edge. So ATK's value ends at x 161 and
                            // the last column's value at 469, just inside the 470 edge used above.
                            int x = 50 + 40;
                            float y = 90.0f - 10.0f + fy;
                            String text = "ATK:";
                            paintText.setTextAlign(Align.LEFT);
                            canvas.drawText(text, x, y, paintText);

                            x = 50 + 40 + 71;
                            y = 90.0f - 10.0f + fy;
                            // %03d pads to three digits, so 7 prints as 007. Values of 1000 or
                            // more print in full and take extra width.
                            text = String.format("%03d", strength);
                            paintText.setTextAlign(Align.RIGHT);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);

                        // DEF
                        do {
                            int x = 50 + 40 + 77;
                            float y = 90.0f - 10.0f + fy;
                            String text = "DEF:";
                            paintText.setTextAlign(Align.LEFT);
                            canvas.drawText(text, x, y, paintText);

                            x = 50 + 40 + 77 + 71;
                            y = 90.0f - 10.0f + fy;
                            text = String.format("%03d", defense);
                            paintText.setTextAlign(Align.RIGHT);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);

                        // DEX
                        do {
                            // The labels map to getters as follows: DEX draws getSpeed(), SPD
                            // draws getLuck() and LUK draws getCharm().
                            int x = 50 + 40 + 77 * 2;
                            float y = 90.0f - 10.0f + fy;
                            String text = "DEX:";
                            paintText.setTextAlign(Align.LEFT);
                            canvas.drawText(text, x, y, paintText);

                            x = 50 + 40 + 77 * 2 + 71;
                            y = 90.0f - 10.0f + fy;
                            text = String.format("%03d", speed);
                            paintText.setTextAlign(Align.RIGHT);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);

                        // SPD
                        do {
                            int x = 50 + 40 + 77 * 3;
                            float y = 90.0f - 10.0f + fy;
                            String text = "SPD:";
                            paintText.setTextAlign(Align.LEFT);
                            canvas.drawText(text, x, y, paintText);

                            x = 50 + 40 + 77 * 3 + 71;
                            y = 90.0f - 10.0f + fy;
                            text = String.format("%03d", luck);
                            paintText.setTextAlign(Align.RIGHT);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);

                        // LUK
                        do {
                            int x = 50 + 40 + 77 * 4;
                            float y = 90.0f - 10.0f + fy;
                            String text = "LUK:";
                            paintText.setTextAlign(Align.LEFT);
                            canvas.drawText(text, x, y, paintText);

                            x = 50 + 40 + 77 * 4 + 71;
                            y = 90.0f - 10.0f + fy;
                            text = String.format("%03d", charm);
                            paintText.setTextAlign(Align.RIGHT);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                    } while (false);

                    // Draw time
                    do {
                        do {
                            // Get text parameters
                            int x = 0;
                            // Unlike the strip rows, the time and floor lines use absolute y
                            // values near the top of the board rather than fy. Labels start at x 0
                            // and values end at the board's right edge.
                            int y = 40 - 6;
                            int size = 30;
                            String text = "時のかけら:";

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.LEFT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                        do {
                            // Get text parameters
                            float x = 0 + width;
                            int y = 40 - 8;
                            int size = 30;
                            // Read from the manager each frame, so changes made through addTime or
                            // setTime, such as the game-over halving, show on the next render.
                            String text = String.valueOf(GameManager
                                    .getInstance().getTime());

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.RIGHT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                    } while (false);

                    // Draw stage
                    do {
                        do {
                            // Get text parameters
                            int x = 0;
                            int y = 86 - 10;
                            int size = 30;
                            String text = "ステージ:";

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.LEFT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                        do {
                            // Get text parameters
                            float x = 0 + width;
                            int y = 86 - 12;
                            int size = 30;
                            // Shows the current floor, which FloorScene.onEnter raises by one each
                            // time a floor scene starts.
                            String text = String.valueOf(GameManager
                                    .getInstance().getFloor());

                            // Draw text
                            paintText.setColor(Color.WHITE);
                            paintText.setTextAlign(Align.RIGHT);
                            paintText.setTextSize(size);
                            canvas.drawText(text, x, y, paintText);
                        } while (false);
                    } while (false);

                    // Draw partition bar
                    do {
                        // Get bar parameters
                        float left = 0;
                        // This line is fixed at y 90 to 91 and 480 units wide, and it sits below
                        // the two top lines.
                        float top = 90;
                        float right = 480;
                        float bottom = 90 + 1;

                        // Draw bar
                        paintStroke.setColor(Color.rgb(64, 64, 64));
                        RectF rect = new RectF(left, top, right, bottom);
                        canvas.drawRect(rect, paintStroke);
                    } while (false);

                    // Draw separator
                    do {
                        // Get bar parameters
                        float left = 0.0f;
                        // This line runs along the top edge of the bottom strip, at the same y as
                        // fy, across the full board width.
                        float top = height - 90.0f;
                        float right = width;
                        float bottom = height - 90.0f + 1.0f;

                        // Draw bar
                        paintStroke.setColor(Color.rgb(64, 64, 64));
                        RectF rect = new RectF(left, top, right, bottom);
                        canvas.drawRect(rect, paintStroke);
                    } while (false);
                } while (false);
            }
        }
    }

    /**
     * Touch event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The base view's own handling runs first and its result is dropped. The value returned is
        // whatever the current scene reports, and every touch handler in these scene files returns
        // false.
        super.onTouchEvent(event);

        // Current scene
        boolean handled = GameManager.getInstance().getScene()
                .onTouchEvent(event);

        return handled;
    }
}
