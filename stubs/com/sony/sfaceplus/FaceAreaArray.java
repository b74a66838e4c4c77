/*
 * Stand-in for the Sony SFace+ face SDK class com.sony.sfaceplus.FaceAreaArray, which no package
 * registry serves. Only the member that FaceDetector uses.
 */
package com.sony.sfaceplus;

/**
 * Result of JSFacePlus.detectFace: one entry per face, empty when none is found.
 */
public class FaceAreaArray {
    public AreaInfo[] data;
}
