/*
 * Plays the introduction as timed captions and then hands over to the title scene. The constructor
 * queues four captions with values from 2 * 60 to 8 * 60, followed by an OpeningMessage given 10 *
 * 60. That message's update calls goToTitle once its time has run, and a press at any point calls
 * goToTitle at once.
 */
package com.symerel.millionmoments.scene;

import android.view.MotionEvent;

/**
 * Opening scene.
 */
public class OpeningScene extends Scene {

    /**
     * Go to title.
     */
    static void goToTitle() {
        // Set scene.
        GameManager.getInstance().changeScene("TitleScene");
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
        super.onTouchEvent(event);

        // Determine mode.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // Skips the remaining captions. The scene switch happens inside this call, so GameView
        // sends later events to the title scene.
        case MotionEvent.ACTION_DOWN: {
            // Go to title.
            goToTitle();
        }
            break;
        }

        return false;
    }

    /**
     * Constructor.
     */
    public OpeningScene() {
        // Create messages.
        {
            Message m = new Message("Million Tower\n\nそれは時を封じられし\n\nまぼろしの迷宮", 2 * 60);
            messages.add(m);
        }
        {
            Message m = new Message("塔の最上階には\n\nとんでもない「お宝」が\n\n眠っているという", 4 * 60);
            messages.add(m);
        }
        {
            Message m = new Message("あなたは駆け出しの\n\nトレジャーハンター", 6 * 60);
            messages.add(m);
        }
        {
            Message m = new Message("この塔に挑戦し\n\nみごと世界をすくえ！！", 8 * 60);
            messages.add(m);
        }
        {
            // The empty text means this entry only works as the timer that leads on to the title.
            OpeningMessage m = new OpeningMessage(this, "");
            messages.add(m);
        }
    }
}
