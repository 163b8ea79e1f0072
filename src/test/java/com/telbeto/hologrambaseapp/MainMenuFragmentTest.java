/*
 * Checks the main menu's fallback when no interstitial ever loads: the buttons wait a fixed time
 * and then show.
 */
package com.telbeto.hologrambaseapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.telbeto.hologrambaseapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {
    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads", shadows = App.NoAd.class)
    public void withNoAdTheButtonsShowAfterThreeSeconds() {
        MainActivity activity = App.start().get();
        // At two seconds the progress bar still shows. One more second, three in all, must replace
        // it with both buttons, which places the wait between two and three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.start_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
