package com.symerel.millionmoments.scene;

/**
 * Default scene.
 */
public final class DefaultScene extends Scene {
    /**
     * Constructor.
     */
    public DefaultScene() {
    }
}
