/*
 * Stand-in for the Sony SFace+ face SDK class com.sony.sfaceplus.AreaInfo, which no package
 * registry serves. Only the members that FaceDetector uses.
 */
package com.sony.sfaceplus;

/**
 * One detected face. Position and size are fractions (0..1) of the image width and height; the
 * scores are 0..1.
 */
public class AreaInfo {
    public double x;
    public double y;
    public double width;
    public double height;
    /** How face-like the area is. */
    public double detectionscore;
    /** 0 for a sharp face, towards 1 for a blurred one. */
    public double blurscore;
    /** Attribute scores. */
    public final AttributeScore attributescore = new AttributeScore();

    /**
     * Attribute scores of a face.
     */
    public static class AttributeScore {
        /** 0.5 for a straight mouth, higher for a wide upturned one, lower for a downturned one. */
        public double smile;
    }
}
