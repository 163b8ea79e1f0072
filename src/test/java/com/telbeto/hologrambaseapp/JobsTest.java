/*
 * Walks through each user job on MainActivity: the start-up wait for the interstitial, the menus
 * and back navigation, the store link, unlocking colours through an ad, the camera screen's
 * preview and lifecycle, restoring full screen, and the press feedback of image buttons. Tests
 * reach the app only through taps, dialogs, lifecycle calls and the main looper. The ad's load,
 * open and close each finish on a later looper turn, so most steps run idle() before asserting.
 */
package com.telbeto.hologrambaseapp;

import static com.telbeto.hologrambaseapp.App.camera;
import static com.telbeto.hologrambaseapp.App.createSurface;
import static com.telbeto.hologrambaseapp.App.idle;
import static com.telbeto.hologrambaseapp.App.start;
import static com.telbeto.hologrambaseapp.App.tap;
import static com.telbeto.hologrambaseapp.App.top;
import static com.telbeto.hologrambaseapp.App.touch;
import static com.telbeto.hologrambaseapp.App.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telbeto.hologrambaseapp.activity.MainActivity;
import com.telbeto.hologrambaseapp.fragment.CameraFragment;
import com.telbeto.hologrambaseapp.fragment.ColorMenuFragment;
import com.telbeto.hologrambaseapp.fragment.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * One short test for each thing a user does, each driving MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Compared with assertEquals, so the app must set exactly these two flags on the decor view,
     * no more.
     */
    private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void startShowsTheMainMenuOnceTheInterstitialHasLoaded() {
        // Only create and start, not setup, so no looper task has run, the ad load has not
        // finished, and the menu must still be waiting.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.progress_bar));
        assertEquals(View.GONE, visibility(activity, R.id.start_button));

        controller.resume().visible();
        // Running the looper finishes the ad load; the buttons are expected to appear once it has.
        idle();
        assertTrue(activity.isInterstitialLoaded());
        assertEquals(View.VISIBLE, visibility(activity, R.id.start_button));
        assertEquals(View.VISIBLE, visibility(activity, R.id.more_button));
        assertEquals(View.GONE, visibility(activity, R.id.progress_bar));
        assertEquals(View.GONE, visibility(activity, R.id.back_button));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The banner logs one line for each load or destroy, so exactly one entry means one load
        // and no destroy so far.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        controller.pause().stop();
        // Index 0 then 1 fixes the order: the session starts during start-up and has ended by
        // stop.
        assertEquals("session started", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
        assertEquals("session ended", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
    }

    @Test
    public void startButtonOpensTheColorMenuWithTheBackButton() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        assertTrue(top(activity) instanceof ColorMenuFragment);
        assertEquals(View.VISIBLE, visibility(activity, R.id.back_button));
    }

    @Test
    public void moreButtonOpensTheStoreSearch() {
        MainActivity activity = start().get();
        tap(activity, R.id.more_button);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Example Studio", intent.getDataString());

        // With no app store installed the tap does nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // that no installed activity resolves, so this tap passes only if the app absorbs that and
        // stays on the main menu.
        tap(activity, R.id.more_button);
        assertTrue(top(activity) instanceof MainMenuFragment);
    }

    @Test
    public void redShowsTheInterstitialThenTheRedCamera() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        // Touched by hand with no idle in between, so the check below sees show() having already
        // cleared the loaded flag while its posted open and close are still pending.
        touch(activity.findViewById(R.id.red_button), MotionEvent.ACTION_DOWN);
        touch(activity.findViewById(R.id.red_button), MotionEvent.ACTION_UP);
        assertFalse("the loaded ad was shown", activity.isInterstitialLoaded());
        // The camera screen is expected on top only after idle runs the ad's posted open and
        // close.
        idle();
        assertTrue(top(activity) instanceof CameraFragment);
        assertHologram(activity, Color.RED);
    }

    @Test
    public void anAdOpenedFromTheDialogUnlocksTheColourForGood() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        assertFalse(activity.findViewById(R.id.green_button).isEnabled());
        assertEquals(View.VISIBLE, visibility(activity, R.id.green_lock));

        tap(activity, R.id.green_lock);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_get_access_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.dialog_get_access_message), shadowOf(dialog).getMessage().toString());
        // OK shows the loaded ad and idle runs its open and close. Green is then expected
        // unlocked, while blue, which was never asked for, stays locked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.green_button).isEnabled());
        assertEquals(View.GONE, visibility(activity, R.id.green_lock));
        assertFalse(activity.findViewById(R.id.blue_button).isEnabled());

        // A second activity instance starts with green already unlocked, so the unlock must
        // outlive the first activity.
        MainActivity again = start().get();
        tap(again, R.id.start_button);
        assertTrue(again.findViewById(R.id.green_button).isEnabled());
        assertEquals(View.GONE, visibility(again, R.id.green_lock));
    }

    @Test
    public void anUnlockedColourOpensItsCamera() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        tap(activity, R.id.blue_lock);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(activity, R.id.blue_button);
        assertTrue(top(activity) instanceof CameraFragment);
        assertHologram(activity, Color.BLUE);
    }

    @Test
    public void cameraScreenPreviewsAndFocusesTheCameraItHolds() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        tap(activity, R.id.start_button);
        tap(activity, R.id.red_button);
        Fragment cameraFragment = top(activity);
        // Calls surfaceCreated on the preview's callbacks. CameraPreview then has both a camera
        // and a surface, so it sets the holder as its display, starts the preview and, once auto
        // focus has been asked for, focuses.
        ShadowSurfaceView.FakeSurfaceHolder holder = createSurface(activity);

        // This shadow stays bound to the first camera, so the later check reads the field again to
        // reach the reopened one.
        ShadowCamera camera = shadowOf(camera(cameraFragment));
        assertTrue(camera.isPreviewing());
        assertSame(holder, camera.getPreviewDisplay());
        assertTrue(camera.hasRequestedAutoFocus());

        // Stopping must release the camera and clear the field; starting and resuming again must
        // give a fresh camera that isn't released.
        controller.pause().stop();
        assertTrue(camera.isReleased());
        assertNull(camera(cameraFragment));
        controller.start().resume();
        assertFalse(shadowOf(camera(cameraFragment)).isReleased());

        // Leaving the screen must unhook the preview: CameraPreview.release removes its callback,
        // which leaves the holder with none.
        activity.getFragmentManager().popBackStackImmediate();
        assertTrue(holder.getCallbacks().isEmpty());
    }

    @Test
    public void backButtonReturnsToTheScreenBefore() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        tap(activity, R.id.red_button);
        // From the camera, one back press returns to the colour menu, which keeps the back button;
        // a second reaches the main menu, which hides it.
        tap(activity, R.id.back_button);
        assertTrue(top(activity) instanceof ColorMenuFragment);
        assertEquals(View.VISIBLE, visibility(activity, R.id.back_button));
        tap(activity, R.id.back_button);
        assertTrue(top(activity) instanceof MainMenuFragment);
        assertEquals(View.GONE, visibility(activity, R.id.back_button));
        assertFalse(activity.isFinishing());

        // System back on the main menu leaves the app and keeps the main menu.
        activity.onBackPressed();
        idle();
        // The main menu's entry stays on the back stack, so system back finishes the activity
        // without popping the last screen.
        assertTrue(activity.isFinishing());
        assertTrue(top(activity) instanceof MainMenuFragment);
    }

    @Test
    public void fullScreenComesBackOnEachScreenDialogEndAndClosedAd() {
        MainActivity activity = start().get();
        View decor = activity.getWindow().getDecorView();
        // Each step first clears the UI flags, so the equality check after it proves the app set
        // them again itself.
        decor.setSystemUiVisibility(0);
        tap(activity, R.id.start_button);
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        tap(activity, R.id.yellow_lock);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // Returns true only because an ad is loaded. idle runs its open and close, and by the end
        // another ad has been requested and loaded within the same idle.
        assertTrue(activity.showInterstitial());
        idle();
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility());
        assertTrue("the next interstitial was requested", activity.isInterstitialLoaded());
    }

    @Test
    public void pressDarkensTheButtonAndReleaseClicks() {
        MainActivity activity = start().get();
        ImageView startButton = activity.findViewById(R.id.start_button);
        touch(startButton, MotionEvent.ACTION_DOWN);
        idle();
        // Black at alpha 100 with SRC_ATOP darkens only the button's own pixels; pressing alone
        // does not navigate.
        assertEquals(new PorterDuffColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP), startButton.getColorFilter());
        assertTrue(top(activity) instanceof MainMenuFragment);

        touch(startButton, MotionEvent.ACTION_UP);
        idle();
        // Lifting inside the button clears the tint to transparent and performs the click.
        assertEquals(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP), startButton.getColorFilter());
        assertTrue(top(activity) instanceof ColorMenuFragment);

        // Pressed, dragged off the button and lifted outside it: no click.
        tap(activity, R.id.back_button);
        touch(startButton, MotionEvent.ACTION_DOWN);
        // (-20, -20) lies outside the button's bounds, unlike the (1, 1) that touch() uses, so
        // this release must clear the tint but not click.
        startButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -20, -20, 0));
        idle();
        assertEquals(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP), startButton.getColorFilter());
        assertTrue(top(activity) instanceof MainMenuFragment);
    }

    private static void assertHologram(MainActivity activity, int color) {
        ImageView hologram = activity.findViewById(R.id.hologram_content);
        // The hologram must come from keyboard_2r and be tinted with the colour through SRC_ATOP,
        // which paints only over the drawable's own pixels.
        assertEquals(R.drawable.keyboard_2r, shadowOf(hologram.getDrawable()).getCreatedFromResId());
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), hologram.getColorFilter());
    }
}
