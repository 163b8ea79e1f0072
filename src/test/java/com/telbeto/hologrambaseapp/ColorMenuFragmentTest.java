/*
 * Covers the colour menu's edge cases around the unlock dialog and the interstitial: cancelling,
 * pressing OK when no ad is loaded, opening red when no ad ever loads, and tapping a locked
 * colour's own button.
 */
package com.telbeto.hologrambaseapp;

import static com.telbeto.hologrambaseapp.App.idle;
import static com.telbeto.hologrambaseapp.App.start;
import static com.telbeto.hologrambaseapp.App.tap;
import static com.telbeto.hologrambaseapp.App.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.telbeto.hologrambaseapp.activity.MainActivity;
import com.telbeto.hologrambaseapp.fragment.CameraFragment;
import com.telbeto.hologrambaseapp.fragment.ColorMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColorMenuFragmentTest {
    @Test
    public void cancelLeavesTheColourLockedAndTheAdUnshown() {
        MainActivity activity = openColorMenu();
        tap(activity, R.id.green_lock);
        // Cancel must not show an ad: show() clears the loaded flag, so a flag that is still true
        // proves no show happened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertLocked(activity);
        assertTrue(activity.isInterstitialLoaded());
    }

    @Test
    public void okWithNoAdLoadedLeavesTheColourLockedWhenAnAdOpensLater() {
        MainActivity activity = openColorMenu();
        tap(activity, R.id.green_lock);
        // Showing here clears the loaded flag before OK, so OK finds no ad to show; the idle below
        // runs the open and close posted by this show.
        assertTrue("the loaded ad is used up before OK", activity.showInterstitial());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Whatever ad the red tap opens, green must stay locked, since OK was pressed while no ad
        // was loaded.
        tap(activity, R.id.red_button);
        assertLocked(activity);
    }

    /**
     * The NoAd shadow empties loadAd, so no ad ever loads; instrumentedPackages is needed for the
     * shadow to apply to a class in that ads package.
     */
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
        // Green starts locked with its button disabled, so the tap must leave the colour menu on
        // top.
        tap(activity, R.id.green_button);
        assertTrue(top(activity) instanceof ColorMenuFragment);
    }

    private static MainActivity openColorMenu() {
        MainActivity activity = start().get();
        // With no ad the buttons show after the main menu's wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(activity, R.id.start_button);
        return activity;
    }

    /**
     * A locked colour means a disabled button and a visible lock icon; both are checked.
     */
    private static void assertLocked(MainActivity activity) {
        assertFalse(activity.findViewById(R.id.green_button).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.green_lock).getVisibility());
    }
}
