/*
 * Base for PhaseScene's state sub-scenes, storing the owning PhaseScene and the state index passed
 * at construction.
 */
package com.symerel.millionmoments.scene;

////////////////////////////////////////////////////////////////////////////////////////////////////
public class BaseScene extends Scene {
    final PhaseScene parent;
    private int index = -1;

    public BaseScene(PhaseScene p, int index) {
        parent = p;
        this.index = index;
    }
}
