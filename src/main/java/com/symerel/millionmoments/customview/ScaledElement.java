/*
 * Base for elements sized by a scale factor; scaled multiplies a pixel value by that factor.
 */
package com.symerel.millionmoments.customview;

public class ScaledElement {
	protected float scale = 1.0f;

	public ScaledElement(float scale) {
		this.scale = scale;
	}

	protected final float scaled(float px) {
		return scale * px;
	}
}
