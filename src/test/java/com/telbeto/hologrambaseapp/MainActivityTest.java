/*
 * Checks MainActivity's handling of its back stack: a screen already on top isn't pushed again,
 * and both the stack and the link from the ad to the dialog survive the activity being recreated.
 */
package com.telbeto.hologrambaseapp;

import static com.telbeto.hologrambaseapp.App.idle;
import static com.telbeto.hologrambaseapp.App.start;
import static com.telbeto.hologrambaseapp.App.tap;
import static com.telbeto.hologrambaseapp.App.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.telbeto.hologrambaseapp.activity.MainActivity;
import com.telbeto.hologrambaseapp.fragment.ColorMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void aScreenAlreadyOnTopIsNotAddedAgain() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        // The second tap asks for the colour menu while it is already on top. Two entries, the
        // main menu and one colour menu, show it wasn't added again.
        tap(activity, R.id.start_button);
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aRecreatedActivityKeepsTheScreenOnTop() {
        ActivityController<MainActivity> controller = start();
        tap(controller.get(), R.id.start_button);
        // recreate() builds a new activity instance from saved state, so the fragments on the
        // stack are restored instances, and the colour menu must still be on top.
        MainActivity activity = controller.recreate().get();
        idle();
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
        assertTrue(top(activity) instanceof ColorMenuFragment);

        // An ad opened from the dialog still reaches the restored colour menu.
        tap(activity, R.id.green_lock);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.green_button).isEnabled());
    }
}
