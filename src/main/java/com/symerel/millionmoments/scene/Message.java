/*
 * A scrolling text owned by a Scene: the scene's update advances its tick counter once per frame,
 * and render calls draw, which places the text by the ticks elapsed since its start time.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Message: text that scrolls up from the bottom to off the top once its start time is reached.
 */
class Message {

    /** Frames a message takes to cross the screen. */
    static final int LIFE = 300;

    /** Line height. */
    static final float LINE_HEIGHT = 32.0f;

    /** Text. */
    final String text;

    /** Start time in frames. */
    final int startTime;

    /** Ticks. */
    private int ticks = 0;

    /**
     * Constructor.
     * 
     * @param text
     *            Text
     * @param startTime
     *            Start time in frames
     */
    Message(String text, int startTime) {
        this.text = text;
        this.startTime = startTime;
    }

    /**
     * On update event.
     */
    public void update() {
        ticks++;
    }

    /**
     * Get ticks.
     * 
     * @return Ticks
     */
    final int getTicks() {
        return ticks;
    }

    /**
     * Draw.
     * 
     * @param canvas
     *            Canvas
     */
    void draw(Canvas canvas) {
        int elapsed = ticks - startTime;
        // Drawn only for elapsed 0 to LIFE inclusive; an empty text draws nothing.
        if ((elapsed < 0) || (LIFE < elapsed) || (0 == text.length())) {
            return;
        }
        float width = GameManager.getInstance().getWidth();
        float height = GameManager.getInstance().getHeight();
        // Split on newlines, so one message can span several rows.
        String[] lines = text.split("\n");
        // Example: height 800, two lines (block 64) and elapsed 150 give top 368; at elapsed 300
        // top is -64, so the last baseline reaches 0.
        float blockHeight = lines.length * LINE_HEIGHT;

        // The top line starts just below the bottom edge and the last line leaves the top edge at
        // the end of the life.
        float top = height - (height + blockHeight) * elapsed / LIFE;

        TextPaint paint = new TextPaint();
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize(28.0f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < lines.length; i++) {
            // Baselines are one line height apart, the first one line below top, and every line is
            // centred on the screen width.
            canvas.drawText(lines[i], width / 2.0f, top + (i + 1) * LINE_HEIGHT, paint);
        }
    }
}
