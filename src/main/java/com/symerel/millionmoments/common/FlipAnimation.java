/*
 * Turns a view about the Y axis from fromDegrees to toDegrees while stretching it horizontally by
 * the sine of the angle. The only constructor fixes centerX at 0, depth at 0 and zoomIn true, so
 * the camera's z translation is always zero and the turn pivots on the left edge at height
 * centerY. The Camera is created in initialize, which the framework calls before
 * applyTransformation.
 */
package com.symerel.millionmoments.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean zoomIn;
    private Camera camera;
    

    public FlipAnimation(float fromDegrees, float toDegrees, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = 0;
        this.centerY = centerY;
        this.depth = 0;
        this.zoomIn = true;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

	@Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation; for example, 0 to 90 degrees at time 0.5 gives 45.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's rotation from piling onto the previous ones.
        camera.save();
        if (zoomIn) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Stretch horizontally following the sine of the rotation angle.
        float scale = (float)Math.sin(degrees * Math.PI / 180) / 2 * 1.2f + 1; 
        matrix.preTranslate(-centerX, -centerY);
        matrix.preScale(scale, 1F);
        matrix.postTranslate(centerX, centerY);
    }
}
