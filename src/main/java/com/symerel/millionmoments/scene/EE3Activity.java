/*
 * onCreate fixes portrait, hands this activity to the GameManager singleton and shows a GameView;
 * while resumed a Timer thread runs a RenderTask once per frame period, and onDestroy releases the
 * manager.
 */
package com.symerel.millionmoments.scene;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Host of the tower game: one GameView drawn by a RenderTask about 60 times a second.
 */
public class EE3Activity extends Activity {

    /** Frame period in milliseconds (about 60 frames per second). */
    private static final long FRAME_PERIOD = 16;

    /** Game view. */
    GameView gameView;

    /** Timer running the render task. */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The game is laid out on a 480x800 portrait board.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        GameManager.getInstance().setContext(this);
        gameView = new GameView(this, this);
        setContentView(gameView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Frames run on the timer thread and touches on the UI thread; both change the scene, so
        // each holds the GameManager class lock while it does.
        final RenderTask renderTask = new RenderTask(this);
        // A new Timer is made on every resume because onPause cancels the old one, and a cancelled
        // Timer cannot schedule again.
        timer = new Timer();
        // Fixed rate with no initial delay: the first frame runs at once, and late frames run back
        // to back to catch up.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (GameManager.class) {
                    renderTask.run();
                }
            }
        }, 0, FRAME_PERIOD);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        synchronized (GameManager.class) {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected void onPause() {
        if (timer != null) {
            // Cancelling stops later runs; a frame already running still finishes.
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        synchronized (GameManager.class) {
            // Released under the same lock, so it cannot overlap a frame or a touch still in
            // progress.
            GameManager.release();
        }
        super.onDestroy();
    }
}
