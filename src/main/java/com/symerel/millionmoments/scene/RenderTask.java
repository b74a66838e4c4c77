/*
 * Timer job that draws one frame. It refreshes the game view, then paints a dark background onto
 * the locked surface canvas and draws the view scaled to fit a 480x800 logical screen, centred
 * with bars on the spare sides.
 */
package com.symerel.millionmoments.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.util.TimerTask;

final class RenderTask extends TimerTask {
	final EE3Activity activity;

	RenderTask(EE3Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
 		BaseView view = activity.gameView;
		view.refresh();
		SurfaceHolder holder = view.getHolder2();
        // draw the graphics
        // * not draw till the entire drawing is completed
        Canvas canvas = holder.lockCanvas();
        if (null != canvas) {
	        canvas.save();
	        try {
	    		// fill the background
	    		Paint paint = new Paint();
	    		paint.setColor(Color.rgb(32, 32, 32));
	    		canvas.drawRect(new Rect(0, 0, view.getSurfaceWidth(), view.getSurfaceHeight()), paint);
	    		
	    		// scaling to fit
	    		Matrix m = new Matrix();
	    		float sw = view.getSurfaceWidth(), sh = view.getSurfaceHeight();
	    		GameManager.getInstance().setPortraitSize();
	    		// Screens narrower than 480:800 (width / height ≤ 0.6) fit by width and the rest
	    		// fit by height; for example, 1080x1920 gives a scale of 2.25 and dy = (1920 -
	    		// 1800) / 2 = 60.
	    		float scale = (0.6f >= sw / sh ? view.getSurfaceWidth() / 480.0f : view.getSurfaceHeight() / 800.0f);
			    m.postScale(scale, scale); // 480 x 800
				GameManager.getInstance().setScale(scale);
			    float dx = (sw - 480 * scale) / 2;
			    float dy = (sh - 800 * scale) / 2;
			    m.postTranslate(dx, dy);
				GameManager.getInstance().setOffset(dx, dy);
				canvas.setMatrix(m);
				// The clip is in logical units because it comes after setMatrix, so drawing
				// outside the game area leaves the bars as they are.
				canvas.clipRect(new RectF(0, 0, GameManager.getInstance().getWidth(), GameManager.getInstance().getHeight()));
	
				// render
				view.draw(canvas);

			} finally {
	            // The finally block restores and posts the canvas even when drawing throws, so the
	            // surface lock is released.
	            canvas.restore();
	            // swap the buffer (finally) draw the graphics
	            holder.unlockCanvasAndPost(canvas);
			}
        }
 	}
}
