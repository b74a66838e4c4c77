/*
 * Base of the game's scene tree: subclasses override the on-hooks, while update and render walk
 * the scene, its messages and its active children once per frame. The frame counter is reset by
 * onEnter and read through the getters.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Scene.
 */
public class Scene {

    /** Child scenes; only active ones are updated and rendered. */
    final ArrayList<Scene> children = new ArrayList<Scene>();

    /** Messages. */
    final ArrayList<Message> messages = new ArrayList<Message>();

    /** Active. */
    private boolean active = true;

    /** Frames since the last onEnter. */
    private int frames = 0;

    /**
     * Constructor.
     */
    public Scene() {
    }

    /**
     * On touch event.
     * 
     * @param event
     *            Event
     * @return True if handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // The base ignores touches; subclasses that handle them return their own result.
        return false;
    }

    /**
     * On enter event.
     */
    public void onEnter() {
        // States are entered more than once, so each entry counts its frames from 0.
        frames = 0;
    }

    /**
     * On exit event.
     */
    public void onExit() {
    }

    /**
     * On update event.
     */
    public void onUpdate() {
    }

    /**
     * On draw event.
     * 
     * @param canvas
     *            Canvas
     */
    public void onDraw(Canvas canvas) {
    }

    /**
     * Update: one frame.
     */
    public void update() {
        // Counted before onUpdate, so the first onUpdate after onEnter sees 1.
        frames++;
        onUpdate();
        for (Message m : messages) {
            m.update();
        }
        // Children update after their parent and its messages, in list order; an inactive child
        // and its whole subtree are skipped.
        for (Scene child : children) {
            if (child.active) {
                child.update();
            }
        }
    }

    /**
     * Render.
     * 
     * @param canvas
     *            Canvas
     */
    public void render(Canvas canvas) {
        // The scene draws first, then its messages, then its children, so later items paint over
        // earlier ones.
        onDraw(canvas);
        for (Message m : messages) {
            m.draw(canvas);
        }
        for (Scene child : children) {
            if (child.active) {
                child.render(canvas);
            }
        }
    }

    /**
     * Set active.
     * 
     * @param active
     *            Active
     */
    public void setActive(boolean active) {
        // Only the parent's walk reads this flag; a scene's own update and render run whatever its
        // flag is.
        this.active = active;
    }

    /**
     * Get elapsed frames.
     * 
     * @return Frames since the last onEnter
     */
    public final int getElapsedFrames() {
        return frames;
    }

    /**
     * Get ticks.
     * 
     * @return Frames since the last onEnter
     */
    public final int getTicks() {
        return frames;
    }

    /**
     * Get frame count.
     * 
     * @return Frames since the last onEnter
     */
    public final int getFrameCount() {
        return frames;
    }
}
