package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics agent (the real SDK is not on Maven Central): a session's start and
 * end are only logged, nothing is sent.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    /**
     * The key is ignored here.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i("FlurryAgent", "session started");
    }

    public static void onEndSession(Context context) {
        Log.i("FlurryAgent", "session ended");
    }
}
