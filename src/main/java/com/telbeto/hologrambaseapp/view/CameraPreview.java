package com.telbeto.hologrambaseapp.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live preview of the camera it is given, once both the camera and the surface exist.
 * The camera belongs to the caller, which releases it; this view only previews and focuses it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean hasSurface;
    private boolean isPreviewing;
    private boolean isAutoFocus;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        // Reset first: the new camera has not started previewing, so auto focus must wait for
        // startPreview to succeed.
        isPreviewing = false;
        startPreview();
    }

    /**
     * Auto focus needs a running preview, so it starts now or as soon as the preview does.
     */
    public void startAutoFocus() {
        isAutoFocus = true;
        autoFocus();
    }

    public void release() {
        getHolder().removeCallback(this);
        camera = null;
        isPreviewing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops with the surface; the camera may already be released, so it is not called.
        hasSurface = false;
        isPreviewing = false;
    }

    private void startPreview() {
        // Called from both setCamera and surfaceCreated, so the preview starts on whichever of the
        // two comes second.
        if (camera == null || !hasSurface) return;
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            isPreviewing = true;
            autoFocus();
        } catch (IOException e) {
            // A failed display leaves the preview stopped, and auto focus stays off until a later
            // start succeeds.
            isPreviewing = false;
        }
    }

    private void autoFocus() {
        // isPreviewing is true only while camera is set, so camera is never null here; the null
        // callback ignores the focus result.
        if (isAutoFocus && isPreviewing) camera.autoFocus(null);
    }
}
