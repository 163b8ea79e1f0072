package com.telbeto.hologrambaseapp;

import static com.telbeto.hologrambaseapp.App.start;
import static com.telbeto.hologrambaseapp.App.tap;
import static org.junit.Assert.assertEquals;

import com.telbeto.hologrambaseapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void aScreenAlreadyOnTopIsNotAddedAgain() {
        MainActivity activity = start().get();
        tap(activity, R.id.start_button);
        tap(activity, R.id.start_button);
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
    }
}
