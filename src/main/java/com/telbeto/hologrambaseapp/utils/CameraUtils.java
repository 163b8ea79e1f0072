package com.telbeto.hologrambaseapp.utils;

import android.hardware.Camera;

/**
 * Opens the device camera for the camera screen.
 */
public class CameraUtils {
    /**
     * Returns the opened camera, or null where none can be opened (no camera, or in use elsewhere).
     */
    public static Camera getInstance() {
        try {
            return Camera.open();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
