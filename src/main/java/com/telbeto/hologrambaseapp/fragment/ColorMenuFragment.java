/*
 * Color picker that opens the camera screen with the chosen tint. Red is always enabled; green,
 * blue and yellow each stay disabled behind a lock icon until a boolean under their key in the
 * default shared preferences is true. Tapping a lock asks for confirmation and then tries to show
 * an interstitial; only if one is shown is the key remembered, and when the activity reports the
 * ad opened, adsOpened stores access for that key and refreshes the buttons. Choosing a color also
 * shows an interstitial when one is ready, then pushes the camera screen.
 */
package com.telbeto.hologrambaseapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbeto.hologrambaseapp.R;
import com.telbeto.hologrambaseapp.view.InteractiveImageView;

public class ColorMenuFragment extends BaseFragment implements InteractiveImageView.InteractiveOnClickListener {
    private InteractiveImageView redBtn;
    private InteractiveImageView greenBtn;
    private InteractiveImageView blueBtn;
    private InteractiveImageView yellowBtn;

    private InteractiveImageView greenLock;
    private InteractiveImageView blueLock;
    private InteractiveImageView yellowLock;

    /**
     * Key whose unlock waits for the interstitial to open; null while no unlock is pending.
     */
    private String currentAccessAdsShowing = null;
    /**
     * Preference keys holding the unlocked flag of each locked color.
     */
    public static final String KEY_GREEN = "KEY_GREEN";
    public static final String KEY_BLUE = "KEY_BLUE";
    public static final String KEY_YELLOW = "KEY_YELLOW";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_color_menu, container, false);
        redBtn = (InteractiveImageView) root.findViewById(R.id.red_button);
        greenBtn = (InteractiveImageView) root.findViewById(R.id.green_button);
        blueBtn = (InteractiveImageView) root.findViewById(R.id.blue_button);
        yellowBtn = (InteractiveImageView) root.findViewById(R.id.yellow_button);

        greenLock = (InteractiveImageView) root.findViewById(R.id.green_lock);
        blueLock = (InteractiveImageView) root.findViewById(R.id.blue_lock);
        yellowLock = (InteractiveImageView) root.findViewById(R.id.yellow_lock);


        redBtn.setOnClickListener(this);
        greenBtn.setOnClickListener(this);
        blueBtn.setOnClickListener(this);
        yellowBtn.setOnClickListener(this);

        greenLock.setOnClickListener(this);
        blueLock.setOnClickListener(this);
        yellowLock.setOnClickListener(this);

        // Buttons and locks are set from the stored flags each time the view is created, so
        // unlocks survive restarts.
        initBtnStates();

        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_button: {
                openCamera(R.color.colorRed);
                break;
            }
            case R.id.green_button: {
                openCamera(R.color.colorGreen);
                break;
            }
            case R.id.green_lock: {
                getAccess(KEY_GREEN);
                break;
            }
            case R.id.blue_button: {
                openCamera(R.color.colorBlue);
                break;
            }
            case R.id.blue_lock: {
                getAccess(KEY_BLUE);
                break;
            }
            case R.id.yellow_button: {
                openCamera(R.color.colorYellow);
                break;
            }
            case R.id.yellow_lock: {
                getAccess(KEY_YELLOW);
                break;
            }
        }
    }

    private void openCamera(int colorResId) {
        // The result is ignored: the camera opens whether or not an ad was ready.
        getParent().showInterstitial();
        getParent().switchFragment(CameraFragment.getInstance(R.drawable.keyboard_2r, colorResId), 1);
    }

    private void getAccess(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_get_access_title)
                .setMessage(R.string.dialog_get_access_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no ad is loaded nothing is shown and the key is not remembered, so
                        // the color stays locked and the user must try again.
                        if (getParent().showInterstitial()) {
                            currentAccessAdsShowing = key;
                        }
                    }
                });
        /* Create dialog and set on dismiss listener for hide navigation bar */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getParent().hideNavigationBar();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Called by the activity when an interstitial opens, so access is granted on opening, not on
     * closing the ad.
     */
    public void adsOpened() {
        /* After ads opened set current access */
        if (currentAccessAdsShowing != null) {
            setAccessFor(currentAccessAdsShowing);
            // apply updates the in-memory preferences at once, so this refresh already sees the
            // new flag.
            initBtnStates();
        }
    }

    private void initBtnStates() {
        initStateFor(greenBtn, greenLock, KEY_GREEN);
        initStateFor(blueBtn, blueLock, KEY_BLUE);
        initStateFor(yellowBtn, yellowLock, KEY_YELLOW);
    }

    private void initStateFor(View main, View lock, String key) {
        boolean isAccess = isAccessFor(key);
        // Without access the color button cannot be tapped and its lock is visible; with access
        // the lock is removed from layout with GONE.
        main.setClickable(isAccess);
        main.setFocusable(isAccess);
        main.setEnabled(isAccess);
        lock.setVisibility(isAccess ? View.GONE : View.VISIBLE);
    }

    private boolean isAccessFor(String key) {
        // A key that was never written reads as false, so every locked color starts locked.
        return getPrefs().getBoolean(key, false);
    }

    private void setAccessFor(String key) {
        getPrefs().edit().putBoolean(key, true).apply();
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }
}
