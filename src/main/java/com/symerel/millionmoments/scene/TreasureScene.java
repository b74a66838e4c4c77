/*
 * Plays a treasure event over three taps. The first tap moves from the title to a two-label
 * prompt. The second, if it falls in the label band, draws one of four random rewards and shows
 * its message. The third leaves for EscapeScene or IntroScene by floor. stage tracks the step and
 * choice holds the drawn reward; onTouchEvent changes both, and onDraw reads them to choose what
 * to draw at fixed game coordinates.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * お宝発見シーン
 */
public final class TreasureScene extends Scene {

    /** DEFAULT_FPS */
    private final int fps = 60;

    /** ステージ */
    private int stage;

    /** 選択結果 */
    private int choice;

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
                // Touch coordinates are converted to game coordinates so they can be compared with
                // the fixed positions used in onDraw.
                PointF p = GameManager.getInstance().toGameCoords(new PointF(event.getX(), event.getY()));
                // The floor is read on every tap, so the final tap sees any floor change made by a
                // warp on the tap before.
                int floor = GameManager.getInstance().getFloor();
                if (0 == this.stage) {
                    this.stage++;
                } else if (1 == this.stage) {
                    // Only a tap between y 510 and 610, the band around the labels drawn at y 600,
                    // advances. x is not checked, so both labels lead to the same random draw, and
                    // taps elsewhere leave stage at 1.
                    if ((510.f <= p.y) && (p.y <= 610.f)) {
                        this.stage++;
                        // nextInt(4) returns 0 to 3, one value for each case below.
                        this.choice = GameManager.getInstance().getRandom().nextInt(4);
                        switch (this.choice) {
                        case 0: // 全回復
                            // Resets the player's gainedExp to zero.
                            GameManager.getInstance().getPlayer().baseStats.gainedExp = 0;
                            break;
                        case 1: // レベルアップ
                            GameManager.getInstance().getPlayer().baseStats.level += 5;
                            break;
                        case 2: // 時間時のカケラ
                            GameManager.getInstance().addTime(10000);
                            break;
                        case 3: // ワープゲート
                            {
                                int move = GameManager.getInstance().getRandom().nextInt(10);
                                // The warp moves 0 to 9 floors in a random direction, clamped to
                                // 0..999. From floor 5, a move of 8 down gives -3 and lands on 0;
                                // from 995, 8 up gives 1003 and lands on 999.
                                int floorNew = (GameManager.getInstance().getRandom().nextBoolean() ? 1 : -1) * move + GameManager.getInstance().getFloor();
                                floorNew = Math.min(999, Math.max(0, floorNew));
                                GameManager.getInstance().setFloor(floorNew);
                            }
                            break;
                        }
                    }
                } else {
                    // Floors divisible by ten, including 0, go to EscapeScene; the rest go to
                    // IntroScene.
                    if (0 == floor % 10) {
                        GameManager.getInstance().changeScene("EscapeScene");
                    } else {
                        GameManager.getInstance().changeScene("IntroScene");
                    }
                }
            }
            break;
        }

        return false;
    }

    /**
     * @see com.symerel.millionmoments.scene.Scene#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        TextPaint textPaint = new TextPaint();
        // Drawing follows stage: stage 1 shows the prompt with labels at x 120 and 360, and stage
        // 2 shows the message for choice.
        switch (this.stage) {
        case 0:
            textPaint.setColor(Color.rgb(255,255,255));
            textPaint.setTextSize(50.f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("お宝発見", 240.f, 400.f, textPaint);
            break;
        case 1:
            {
                // NOTE: タイトル部分
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(40.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("どっちにする？", 240.f, 200.f, textPaint);

                // NOTE: 選択肢部分（大）
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(80.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("[大]", 120.f, 600.f, textPaint);

                // NOTE: 選択肢部分（小）
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(20.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("[小]", 360.f, 600.f, textPaint);
            }
            break;
        case 2:
            switch (this.choice) {
            case 0:
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(40.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("HP が回復した！", 240.f, 400.f, textPaint);
                break;
            case 1:
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(40.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("LV が 5 上昇した！", 240.f, 400.f, textPaint);
                break;
            case 2:
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(40.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("時のかけらを", 240.f, 400.f, textPaint);
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(40.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // The amount shown matches the 10000 added in onTouchEvent.
                canvas.drawText("10000", 240.f, 440.f, textPaint);
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(40.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("手に入れた！", 240.f, 480.f, textPaint);
                break;
            case 3:
                textPaint.setColor(Color.rgb(255,255,255));
                textPaint.setTextSize(40.f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("ワープゲートだ！", 240.f, 400.f, textPaint);
                break;
            }
            break;
        }
    }

}
