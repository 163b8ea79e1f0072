package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view (the real SDK is not on Maven Central): a plain view that
 * layouts inflate; a load only logs the request, no ad is fetched or drawn.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner requested");
    }

    /**
     * Only logs; nothing is released.
     */
    public void destroy() {
        Log.i("AdView", "banner destroyed");
    }
}
