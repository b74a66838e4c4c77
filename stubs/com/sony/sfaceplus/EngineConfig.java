/*
 * Stand-in for the Sony SFace+ face SDK class com.sony.sfaceplus.EngineConfig, which no package
 * registry serves. Only the member that FaceDetector uses.
 */
package com.sony.sfaceplus;

/**
 * Engine settings read with JSFacePlus.getEngineConfig and written with setEngineConfig.
 */
public class EngineConfig {
    /** 0 finds faces only; any other value also scores smile and blur for each face. */
    public int extraDetMode;
}
