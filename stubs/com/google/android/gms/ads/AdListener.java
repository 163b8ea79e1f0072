package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (the real SDK is not on Maven Central): the callbacks that
 * the app overrides, all empty.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
