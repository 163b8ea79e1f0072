package com.telbeto.hologrambaseapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telbeto.hologrambaseapp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/**
 * Drives the app as a user would: starts the launcher activity, taps views with touch events and
 * lets the main looper run.
 */
final class App {
    /** An interstitial that never loads: no ad is had. */
    @Implements(InterstitialAd.class)
    public static class NoAd {
        /**
         * With an empty body the listener never hears onAdLoaded, so isLoaded stays false.
         */
        @Implementation
        protected void loadAd(AdRequest request) {
        }
    }

    private App() {
    }

    static ActivityController<MainActivity> start() {
        // setup() runs create, start, resume and visible; idle then runs the ad load posted to the
        // main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        // A click needs DOWN then UP on the view; idle then runs what the click posted, such as
        // fragment changes and ad steps.
        touch(view, MotionEvent.ACTION_UP);
        idle();
    }

    static void touch(View view, int action) {
        // Lands at (1, 1) in the view's own coordinates; JobsTest lifts at (-20, -20) to fall
        // outside.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment top(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // Back stack entries are assumed to be named by their fragment's tag; an empty stack gives
        // index -1 and throws.
        return manager.findFragmentByTag(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName());
    }

    /** Gives the camera screen's preview its surface, as the window does on a device. */
    static ShadowSurfaceView.FakeSurfaceHolder createSurface(Activity activity) {
        // The preview is assumed to be the container's first child.
        SurfaceView preview = (SurfaceView) ((FrameLayout) activity.findViewById(R.id.camera_container)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder creates no surface itself, so each registered callback is told by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        return holder;
    }

    /** The camera that the camera screen holds (null when it holds none). */
    static Camera camera(Fragment cameraFragment) throws ReflectiveOperationException {
        // Reads the fragment's private field by name; renaming it makes this throw
        // NoSuchFieldException.
        Field field = cameraFragment.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(cameraFragment);
    }
}
