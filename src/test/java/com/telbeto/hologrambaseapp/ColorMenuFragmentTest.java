package com.telbeto.hologrambaseapp;

import static com.telbeto.hologrambaseapp.App.idle;
import static com.telbeto.hologrambaseapp.App.start;
import static com.telbeto.hologrambaseapp.App.tap;
import static com.telbeto.hologrambaseapp.App.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.telbeto.hologrambaseapp.activity.MainActivity;
import com.telbeto.hologrambaseapp.fragment.CameraFragment;
import com.telbeto.hologrambaseapp.fragment.ColorMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorMenuFragmentTest {
    @Test
    public void cancelLeavesTheColourLockedAndTheAdUnshown() {
        MainActivity activity = openColorMenu();
        answerDialogOfLock(activity, DialogInterface.BUTTON_NEGATIVE);
        assertLocked(activity);
        assertTrue(activity.isInterstitialLoaded());
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads", shadows = App.NoAd.class)
    public void okWithNoAdLoadedLeavesTheColourLocked() {
        MainActivity activity = openColorMenu();
        answerDialogOfLock(activity, DialogInterface.BUTTON_POSITIVE);
        assertLocked(activity);
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads", shadows = App.NoAd.class)
    public void redOpensTheCameraWithNoAdToo() {
        MainActivity activity = openColorMenu();
        tap(activity, R.id.red_button);
        assertTrue(top(activity) instanceof CameraFragment);
    }

    @Test
    public void aLockedColoursOwnButtonOpensNothing() {
        MainActivity activity = openColorMenu();
        tap(activity, R.id.green_button);
        assertTrue(top(activity) instanceof ColorMenuFragment);
    }

    private static MainActivity openColorMenu() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        return activity;
    }

    private static void answerDialogOfLock(MainActivity activity, int button) {
        tap(activity, R.id.green_lock);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void assertLocked(MainActivity activity) {
        assertFalse(activity.findViewById(R.id.green_button).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.green_lock).getVisibility());
    }
}
