/*
 * Stand-in for the Sony SFace+ face SDK engine com.sony.sfaceplus.JSFacePlus, which no package
 * registry serves. Only the members that FaceDetector uses. Instead of the SDK's native engine it
 * finds faces in the grey image by its own simple means (see GrayFaceFinder): two dark eyes side by
 * side and a dark mouth below them on an even, lighter skin area.
 */
package com.sony.sfaceplus;

/**
 * Face detection engine working on 8-bit grey images.
 */
public class JSFacePlus {

    /** Engine name. */
    private final String name;

    /** Current extra detection mode. */
    private int extraDetMode = 0;

    public JSFacePlus(String name) {
        this.name = name;
    }

    /**
     * Copies the current settings into config.
     *
     * @return 0
     */
    public int getEngineConfig(EngineConfig config) {
        config.extraDetMode = extraDetMode;
        return 0;
    }

    /**
     * Takes the settings from config.
     *
     * @return 0
     */
    public int setEngineConfig(EngineConfig config) {
        extraDetMode = config.extraDetMode;
        return 0;
    }

    /**
     * Finds faces in a grey image of width x height bytes, row by row, and puts them in out.data,
     * best first (empty when there is none).
     *
     * @return number of faces found
     */
    public int detectFace(byte[] gray, int width, int height, FaceAreaArray out) {
        out.data = new GrayFaceFinder(gray, width, height).find(extraDetMode != 0);
        return out.data.length;
    }
}
