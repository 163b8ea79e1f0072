/*
 * Contract a hosting activity offers its fragments for navigation, system UI and interstitial ads.
 */
package com.telbeto.hologrambaseapp.activity;

import com.telbeto.hologrambaseapp.fragment.BaseFragment;

public interface IParent {
    void switchFragment(BaseFragment fragment, int direction);

    void hideNavigationBar();

    boolean isInterstitialLoaded();

    boolean isInterstitialLoading();

    boolean showInterstitial();
}
