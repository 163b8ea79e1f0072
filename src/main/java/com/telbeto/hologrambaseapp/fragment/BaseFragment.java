/*
 * Base for every screen, binding it to the hosting activity through IParent. Attaching checks the
 * activity type and keeps it until detach; each start hides the navigation bar and marks the
 * fragment started until it stops. Subclasses override the back button flag and the ad hooks the
 * activity calls.
 */
package com.telbeto.hologrambaseapp.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.telbeto.hologrambaseapp.activity.IParent;

public abstract class BaseFragment extends Fragment {
    private IParent parent;
    private boolean isStarted;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof IParent))
            throw new RuntimeException("Activity should implement IParent!");
        parent = (IParent) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        parent.hideNavigationBar();
    }

    @Override
    public void onStop() {
        isStarted = false;
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // getParent returns null from here on, so subclasses must not call it after detach.
        parent = null;
    }

    /**
     * Default for screens that show the activity's back button.
     */
    public boolean isShowBack() {
        return true;
    }

    /**
     * No-op hooks the activity calls on interstitial open and on load success or failure.
     */
    public void adsOpened() {
    }

    public void adsLoaded() {
    }

    protected IParent getParent() {
        return parent;
    }

    protected boolean isStarted() {
        return isStarted;
    }
}
