/*
 * Checks the camera screen on a device whose camera can't be opened. The user reaches it through
 * the red button as usual, it holds no camera and still shows the hologram, and giving it a
 * surface and then pausing, stopping and destroying it must not throw.
 */
package com.telbeto.hologrambaseapp;

import static com.telbeto.hologrambaseapp.App.camera;
import static com.telbeto.hologrambaseapp.App.start;
import static com.telbeto.hologrambaseapp.App.tap;
import static com.telbeto.hologrambaseapp.App.top;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.widget.ImageView;

import com.telbeto.hologrambaseapp.activity.MainActivity;
import com.telbeto.hologrambaseapp.fragment.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {
    /** A device whose camera can't be opened. */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        /**
         * RuntimeException is the type that CameraUtils.getInstance catches, so on this device it
         * returns null instead of a camera.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void noCameraLeavesTheScreenOpenWithTheHologram() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        tap(activity, R.id.start_button);
        tap(activity, R.id.red_button);
        assertTrue(top(activity) instanceof CameraFragment);
        assertNull(camera(top(activity)));
        assertNotNull(((ImageView) activity.findViewById(R.id.hologram_content)).getDrawable());
        // With a null camera, the preview's surfaceCreated and the teardown below must pass
        // without an exception; nothing is asserted after this, so reaching the end is the check.
        App.createSurface(activity);
        controller.pause().stop().destroy();
    }
}
