/*
 * Shows the win screen after a battle. onEnter draws a random time bonus scaled by the floor, adds
 * it through GameManager and raises the player's level by one. onDraw animates a shrinking "Win"
 * and then the bonus text. A tap moves to EscapeScene on floors that are multiples of ten and to
 * IntroScene otherwise.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * LV.UP シーン
 */
public final class LevelUpScene extends Scene {

    /** DEFAULT_FPS */
    private final int fps = 60;

    /** 時間ボーナス */
    private int levelUpBonus;

    /**
     * コンストラクタ
     */
    public LevelUpScene() {
        this.levelUpBonus = 0;
    }

    /**
     * @see com.symerel.millionmoments.scene.Scene#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            {
                GameManager.getInstance().toGameCoords(new PointF(event.getX(), event.getY()));
                int floor = GameManager.getInstance().getFloor();
                // Example: floor 20 leads to EscapeScene and floor 23 to IntroScene; floor 0 also
                // counts as a multiple of ten.
                if (0 == floor % 10) {
                    GameManager.getInstance().changeScene("EscapeScene");
                } else {
                    GameManager.getInstance().changeScene("IntroScene");
                }
            }
            break;
        }

        return false;
    }

    /**
     * @see com.symerel.millionmoments.scene.Scene#onEnter()
     */
    @Override
    public void onEnter() {
        super.onEnter();

        // NOTE: レベルアップ
        this.levelUpBonus = (GameManager.getInstance().getRandom().nextInt(Math.max(1, GameManager.getInstance().getFloor())) + 1) * 50;
        // The bonus is 50 times a random value in 1..max(1, floor): floor 4 gives 50, 100, 150 or
        // 200, and floor 0 always gives 50.
        GameManager.getInstance().addTime(this.levelUpBonus);
        GameManager.getInstance().getPlayer().baseStats.level++;
    }

    /**
     * @see com.symerel.millionmoments.scene.Scene#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float gameWidth = GameManager.getInstance().getWidth();
        float gameHeight = GameManager.getInstance().getHeight();

        TextPaint textPaint = new TextPaint();

        textPaint.setColor(Color.rgb(255,255,255));
        // Size is 500 minus the frame count squared, clamped at 60: frame 0 gives 500, frame 20
        // gives 100, and from frame 21 (500 - 441 = 59) it stays at 60.
        textPaint.setTextSize(Math.max(60, 500 - this.getFrameCount() * this.getFrameCount()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Win", gameWidth / 2.f, gameHeight / 2.f, textPaint);
        
        // The level-up text appears only from frame 31 on. The size set to 30 is the one used for
        // all four lines, which are spaced around three quarters of the game height.
        if (30 < this.getFrameCount()) {
            textPaint.setColor(Color.rgb(255,255,255));
            textPaint.setTextSize(40.f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(30.f);
            canvas.drawText("Level Up !", gameWidth / 2.f, gameHeight * 3 / 4.f - 60, textPaint);
            canvas.drawText("時のかけらを", gameWidth / 2.f, gameHeight * 3 / 4.f, textPaint);
            canvas.drawText(String.valueOf(this.levelUpBonus), gameWidth / 2.f, gameHeight * 3 / 4.f + 30, textPaint);
            canvas.drawText("手に入れた", gameWidth / 2.f, gameHeight * 3 / 4.f + 60, textPaint);
        }
    }

    /**
     * @see com.symerel.millionmoments.scene.Scene#onExit()
     */
    @Override
    public void onExit() {
        super.onExit();

    }

}
