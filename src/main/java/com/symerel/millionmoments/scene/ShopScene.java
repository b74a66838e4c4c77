/*
 * Each of six rows spends the GameManager time counter on one bonus stat of the player, at a cost
 * that grows with how often that row was bought. Touches are mapped to game coordinates and
 * matched against row bands, and onDraw redraws every row each frame, greying out those that cost
 * more than the counter holds. Tapping the back row changes to TitleScene.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Shop scene: spends 時のかけら on bonus stats, which are lost at game over.
 */
public final class ShopScene extends Scene {

    /** Labels, in the pairing of the GameView status bar. */
    private static final String[] LABELS = { "HP", "ATK", "DEF", "DEX", "SPD", "LUK" };

    /** Baseline of the first item. */
    private static final float FIRST_Y = 260.0f;

    /** Item spacing. */
    private static final float STEP_Y = 60.0f;

    /** Baseline of the back choice. */
    private static final float BACK_Y = 650.0f;

    /**
     * Get bonus value of an item.
     * 
     * @param index
     *            Item
     * @return Bonus value
     */
    private static int getBonus(int index) {
        // Rows map by index to the fields below; any index past 4 falls through to charm.
        StatBlock bonus = GameManager.getInstance().getPlayer().bonusStats;
        switch (index) {
        case 0:
            return bonus.exp;
        case 1:
            return bonus.strength;
        case 2:
            return bonus.defense;
        case 3:
            return bonus.speed;
        case 4:
            return bonus.luck;
        default:
            return bonus.charm;
        }
    }

    /**
     * Get cost of an item: 100 for the first purchase, 100 more for each one after.
     * 
     * @param index
     *            Item
     * @return Cost
     */
    private static int getCost(int index) {
        // The HP row adds 10 per purchase, so its bonus is divided by 10 to count purchases; for
        // example an exp bonus of 20 gives 2 bought and a cost of 300, and a stat bonus of 0 costs
        // 100.
        int bought = (0 == index) ? getBonus(index) / 10 : getBonus(index);
        return (bought + 1) * 100;
    }

    /**
     * Buy an item: HP by 10, other stats by 1.
     * 
     * @param index
     *            Item
     */
    private static void buy(int index) {
        int cost = getCost(index);
        // Too little time leaves everything unchanged; the check uses the same cost that onDraw
        // shows.
        if (GameManager.getInstance().getTime() < cost) {
            return;
        }
        // Paying first and raising the stat next means the following getCost call already sees the
        // higher price.
        GameManager.getInstance().addTime(-cost);
        StatBlock bonus = GameManager.getInstance().getPlayer().bonusStats;
        switch (index) {
        case 0:
            bonus.exp += 10;
            break;
        case 1:
            bonus.strength++;
            break;
        case 2:
            bonus.defense++;
            break;
        case 3:
            bonus.speed++;
            break;
        case 4:
            bonus.luck++;
            break;
        default:
            bonus.charm++;
            break;
        }
    }

    /**
     * On touch event.
     * 
     * @param event
     *            Event
     * @return True if handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The base result is ignored, and this method always returns false.
        super.onTouchEvent(event);

        // Determine mode.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // The do-while(false) only scopes the local and runs once.
            do {
                // Calculate touch point
                PointF pos = GameManager.getInstance().toGameCoords(
                        new PointF(event.getX(), event.getY()));

                // Each row takes a band from 40 above to 20 below its baseline.
                for (int i = 0; i < LABELS.length; i++) {
                    // Rows sit 60 apart from 260, so row 2 has baseline 380 and takes touches from
                    // 340 to 400.
                    float y = FIRST_Y + STEP_Y * i;
                    if ((y - 40.0f) <= pos.y && pos.y <= (y + 20.0f)) {
                        buy(i);
                    }
                }
                if ((BACK_Y - 40.0f) <= pos.y && pos.y <= (BACK_Y + 20.0f)) {
                    // The back band, 610 to 670, lies below the last row's band, which ends at
                    // 580.
                    GameManager.getInstance().changeScene("TitleScene");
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

        float width = GameManager.getInstance().getWidth();

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(50.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("ショップ", width / 2.0f, 140.0f, paint);
            paint.setTextSize(30.0f);
            // Redrawn every frame, so a purchase shows on the next render.
            canvas.drawText("時のかけら " + GameManager.getInstance().getTime(),
                    width / 2.0f, 190.0f, paint);
        } while (false);

        do {
            TextPaint paint = new TextPaint();
            paint.setTextSize(30.0f);
            for (int i = 0; i < LABELS.length; i++) {
                float y = FIRST_Y + STEP_Y * i;
                int cost = getCost(i);
                // Items the player cannot pay for are greyed out.
                paint.setColor(GameManager.getInstance().getTime() < cost ? Color
                        .rgb(128, 128, 128) : Color.rgb(255, 255, 255));
                paint.setTextAlign(Paint.Align.LEFT);
                // HP shows +10 and the other rows +1, matching buy, with the current bonus in
                // brackets.
                canvas.drawText(LABELS[i] + " +" + (0 == i ? 10 : 1) + "  (" + getBonus(i) + ")",
                        60.0f, y, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.valueOf(cost), width - 60.0f, y, paint);
            }
        } while (false);

        do {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setTextSize(40.0f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Drawn at BACK_Y, the same baseline the touch test uses.
            canvas.drawText("もどる", width / 2.0f, BACK_Y, paint);
        } while (false);
    }
}
