/*
 * Hosts a stack of full-screen fragments and owns the banner and interstitial ads. Fragments are
 * added on top of each other, never replaced, and each back stack entry is named with its
 * fragment's simple class name, which is also the fragment's tag. The back stack listener uses
 * that shared name to find the top fragment, store it as the one that receives ad events, and show
 * or hide the back button. The interstitial is reloaded after each close, and its load and open
 * events are forwarded to the current fragment.
 */
package com.telbeto.hologrambaseapp.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telbeto.hologrambaseapp.R;
import com.telbeto.hologrambaseapp.fragment.BaseFragment;
import com.telbeto.hologrambaseapp.fragment.MainMenuFragment;
import com.telbeto.hologrambaseapp.view.InteractiveImageView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements IParent, FragmentManager.OnBackStackChangedListener {
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Top fragment of the back stack, set only in onBackStackChanged; null until the first change
     * is seen, which is why the ad listener checks it.
     */
    private BaseFragment currentFragment;
    private InteractiveImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        adView = (AdView) findViewById(R.id.banner_view);
        backBtn = (InteractiveImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new InteractiveImageView.InteractiveOnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The same test device is registered for the banner and the interstitial requests.
        adRequestBuilder.addTestDevice(getTestDeviceId());
        adView.loadAd(adRequestBuilder.build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // The first fragment's transaction runs after the back stack listener is registered; a
        // recreated activity keeps its restored back stack instead.
        if (savedInstanceState == null) switchFragment(new MainMenuFragment(), 0);
        // The listener is attached before the first load is requested, so the load result of that
        // first request reaches it.
        interstitialAd.setAdListener(new MainAdsListener());
        requestNewInterstitial();
        getFragmentManager().addOnBackStackChangedListener(this);
        // On a recreated activity the restored stack already has entries, so this sets the current
        // fragment and back button at once; on a first start the commit is still pending and the
        // count is zero, so nothing happens here.
        onBackStackChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so one analytics session spans each visible period.
        FlurryAgent.onStartSession(MainActivity.this, getString(R.string.flurry_app_key));
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here because it was registered in onCreate.
        getFragmentManager().removeOnBackStackChangedListener(this);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The main menu stays on the back stack: back on it leaves the app.
        if (getFragmentManager().getBackStackEntryCount() > 1) getFragmentManager().popBackStack();
        else finish();
    }

    @Override
    public void switchFragment(BaseFragment fragment, int direction) {
        //if user is already on this fragment
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            String name = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
            if (name.equals(fragment.getClass().getSimpleName())) return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The tag and the back stack name must stay equal; onBackStackChanged looks up the
        // fragment by the entry name.
        transaction.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public void hideNavigationBar() {
        fullScreenCall();
    }

    @Override
    public boolean isInterstitialLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public boolean isInterstitialLoading() {
        return interstitialAd.isLoading();
    }

    @Override
    public boolean showInterstitial() {
        // Returns whether the ad was shown, so callers can tell a shown ad from a skipped one.
        boolean isLoaded = interstitialAd.isLoaded();
        if (isLoaded) interstitialAd.show();
        return isLoaded;
    }

    private void requestNewInterstitial() {
        // Skips the request while an ad is ready or already loading, so repeated calls never start
        // a second load.
        if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getTestDeviceId())
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    public void fullScreenCall() {
        // Below API 19 there is no immersive mode, so the navigation bar is only hidden until the
        // next touch; from 19 on, sticky immersive keeps it hidden after swipes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackStackChanged() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            /* get last fragment */
            String name = getFragmentManager().getBackStackEntryAt(count - 1).getName();
            currentFragment = (BaseFragment) getFragmentManager().findFragmentByTag(name);
            // The main menu overrides isShowBack to false, so the back button is hidden there and
            // shown on every other screen by default.
            backBtn.setVisibility(currentFragment.isShowBack() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwards interstitial events to whichever fragment is on top when the event arrives.
     */
    private class MainAdsListener extends AdListener {
        @Override
        public void onAdOpened() {
            if (currentFragment != null) {
                currentFragment.adsOpened();
            }
        }

        @Override
        public void onAdLoaded() {
            if (currentFragment != null) currentFragment.adsLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed load is reported as loaded too, so fragments that wait for the ad stop
            // waiting.
            if (currentFragment != null) currentFragment.adsLoaded();
        }

        @Override
        public void onAdClosed() {
            // Closing the ad can bring the navigation bar back, so it is hidden again, then the
            // next interstitial is fetched because a shown one cannot be reused.
            fullScreenCall();
            requestNewInterstitial();
        }
    }

    //------------------------------------------------
    //private method region
    //------------------------------------------------

    private String getTestDeviceId() {
        return "9D0B0E973F2B85CC56AFA5F30DC68A2A";
    }

}
