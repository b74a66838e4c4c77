/*
 * Plays a closing sequence of timed captions, queued in the constructor with values rising from 2
 * * 60 to 10 * 60, followed by an EndingMessage given 12 * 60 and empty text. When that last
 * message's elapsed ticks pass Message.LIFE, its update sets the package-visible ended flag. From
 * then on onDraw adds a final centred caption over whatever the base scene draws. Nothing here
 * resets ended, so the caption stays for the life of this scene instance.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Ending scene.
 */
public class EndingScene extends Scene {

    /** Ended. */
    boolean ended = false;

    /**
     * Constructor.
     */
    public EndingScene() {
        // Create messages.
        {
            Message m = new Message("Million Tower\n\nその最上階", 2 * 60);
            messages.add(m);
        }
        {
            Message m = new Message(
                    "あなたは\n\nとんでもない「お宝」を\n\n手に入れた！", 4 * 60);
            messages.add(m);
        }
        {
            Message m = new Message("そう\n\n手に入れたのだっ！！", 6 * 60);
            messages.add(m);
        }
        {
            Message m = new Message("- STUFF -", 8 * 60);
            messages.add(m);
        }
        {
            Message m = new Message("全部 : オレ", 10 * 60);
            messages.add(m);
        }
        {
            // The empty text means this entry only works as a timer that sets ended on this scene.
            EndingMessage m = new EndingMessage(this, "");
            messages.add(m);
        }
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

        // Draw message if ended.
        if (ended) {
            // The caption is centred on the manager's board size, which is (240, 400) when the
            // portrait size of 480 by 800 is in use.
            float boardWidth = GameManager.getInstance().getWidth();
            float boardHeight = GameManager.getInstance().getHeight();

            do {
                TextPaint paint = new TextPaint();
                paint.setColor(Color.rgb(255, 255, 255));
                paint.setTextSize(50.0f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("おしまい", boardWidth / 2.0f, boardHeight / 2.0f,
                        paint);
            } while (false);
        }
    }
}
