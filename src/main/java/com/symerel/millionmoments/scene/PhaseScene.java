/*
 * Drives one battle as a state machine of sub-scenes: announcement, picture fade-in, player turn,
 * enemy turn and victory fade-out. All of them are built up front as inactive children and
 * switched with changeState. Sub-scenes call back in to move on, and they queue temporary children
 * such as damage popups, which update() applies after the normal update. render() overlays the
 * enemy's stats and an HP gauge once the announcement is over.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;

////////////////////////////////////////////////////////////////////////////////////////////////////
public final class PhaseScene extends Scene {
    private static int STATE_INTRO = 0;
    static int STATE_APPEAR = 1;
    static int STATE_ENCOUNTER = 2;
    static int STATE_ZOOM = 3;
    static int STATE_FADE_OUT = 4;

    /**
     * Keys are the STATE_* values, each mapped to the sub-scene built for it in the constructor.
     */
    private HashMap<Integer, BaseScene> states = new HashMap<Integer, BaseScene>();
    /**
     * A value of -1 means no state yet; it is not a key, so the first changeState has nothing to
     * exit and render draws no status.
     */
    private int currentState = -1;

    /// dynamic scene management
    ArrayList<Scene> pendingAdds = new ArrayList<Scene>();
    ArrayList<Scene> pendingRemovals = new ArrayList<Scene>();

	////////////////////////////////////////////////////////////////////////////////////////////////
	public PhaseScene() {
        states.put(STATE_INTRO, new MonsterAppearScene(this, this, STATE_INTRO));
        states.put(STATE_APPEAR, new FadeInScene(this, this, STATE_APPEAR));
        states.put(STATE_ENCOUNTER, new EncounterScene(this, this, STATE_ENCOUNTER));
        states.put(STATE_ZOOM, new ZoomScene(this, this, STATE_ZOOM));
        states.put(STATE_FADE_OUT, new FadeOutScene(this, this, STATE_FADE_OUT));
        for (BaseScene scene : states.values()) {
            scene.setActive(false);
            children.add(scene);
        }
	}

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void update() {
        // Children queue changes during super.update(), and the queues are applied afterwards, so
        // a new popup joins the children only after this update's pass over them.
        super.update();

        // dynamic scene management
        if (!pendingAdds.isEmpty()) {
            // Duplicates are skipped, so a scene queued twice is added once.
            for (Scene scene : pendingAdds) {
                if (!children.contains(scene)) {
                    children.add(scene);
                }
            }
            pendingAdds.clear();
        }
        // Removals run after adds, so a scene queued in both lists during the same update ends up
        // removed.
        if (!pendingRemovals.isEmpty()) {
            for (Scene scene : pendingRemovals) {
                if (children.contains(scene)) {
                    children.remove(scene);
                }
            }
            pendingRemovals.clear();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public final void changeState(int state) {
        int prevState = currentState;
        // The previous state, if there is one, gets onExit and is deactivated before the new state
        // is entered.
        if (states.containsKey(prevState)) {
        	states.get(prevState).onExit();
            states.get(prevState).setActive(false);
        }
        currentState = state;
      // The state must be one of the registered keys; HashMap.get returns null for any other key,
      // and this line then throws NullPointerException.
      states.get(currentState).setActive(true);
      states.get(currentState).onEnter();
    }

	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void render(Canvas canvas) {
		super.render(canvas);
		// Status and gauge stay hidden before the first state and during the announcement.
		if (-1 == currentState) {
			return;
		}
	    if (STATE_INTRO == currentState) {
            return;
        }
		// render status
		float width = GameManager.getInstance().getWidth();
		float height = GameManager.getInstance().getHeight();
		Paint paint = new Paint();
		TextPaint text = new TextPaint();
		text.setColor(Color.rgb(255, 255, 255));
		text.setTextSize(15);
		text.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("hp:"+GameManager.getInstance().getEnemy().getHp()+" atk:"+GameManager.getInstance().getEnemy().getAtk()+" def:"+GameManager.getInstance().getEnemy().getDef()+" dex:"+GameManager.getInstance().getEnemy().getDex()+" spd:"+GameManager.getInstance().getEnemy().getSpd()+" luk:"+GameManager.getInstance().getEnemy().getLuk()+" ", width / 2, height * 3 / 4, text);
		// enemy hp gauge
		final float HP_GAUGE_WIDTH = 200;
		final float HP_GAUGE_HEIGHT = 15;
		final float HP_GAUGE_OFFSET = -30;
		paint.setColor(Color.WHITE);
		// The white border rect is 2 pixels larger on each side than the gray track drawn next;
		// both are centred 30 pixels above the stats line.
		canvas.drawRect(new RectF(width / 2 - HP_GAUGE_WIDTH / 2 - 2, height * 3 / 4 + HP_GAUGE_OFFSET - HP_GAUGE_HEIGHT / 2 - 2, width / 2 + HP_GAUGE_WIDTH / 2 + 2, height * 3 / 4 + HP_GAUGE_OFFSET + HP_GAUGE_HEIGHT / 2 + 2), paint);
		paint.setColor(Color.rgb(128, 128, 128));
		canvas.drawRect(new RectF(width / 2 - HP_GAUGE_WIDTH / 2, height * 3 / 4 + HP_GAUGE_OFFSET - HP_GAUGE_HEIGHT / 2, width / 2 + HP_GAUGE_WIDTH / 2, height * 3 / 4 + HP_GAUGE_OFFSET + HP_GAUGE_HEIGHT / 2), paint);
		float hp = (float)GameManager.getInstance().getEnemy().getHp(), hpm = (float)GameManager.getInstance().getEnemy().getMaxHp();
		paint.setColor(Color.rgb(64, 205, 255));
		// Fill width scales with current HP over maximum HP from the gauge's left edge; for
		// example, 30 of 120 HP fills 50 of the 200 pixels.
		canvas.drawRect(new RectF(width / 2 - HP_GAUGE_WIDTH / 2, height * 3 / 4 + HP_GAUGE_OFFSET - HP_GAUGE_HEIGHT / 2, width / 2 - HP_GAUGE_WIDTH / 2 + HP_GAUGE_WIDTH * hp / hpm, height * 3 / 4 + HP_GAUGE_OFFSET + HP_GAUGE_HEIGHT / 2), paint);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onEnter() {
		super.onEnter();
	    // Picture loading is requested before the first state starts; the sub-scenes skip drawing
	    // while getPictureCover() returns null.
	    GameManager.getInstance().loadPicture();
        changeState(STATE_INTRO);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onExit() {
		super.onExit();
	}
}
