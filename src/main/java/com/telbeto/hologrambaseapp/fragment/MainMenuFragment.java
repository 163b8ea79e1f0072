/*
 * First screen, holding the start and more buttons behind a progress bar. The buttons appear
 * either when the activity already has an interstitial loaded, when it reports a load result
 * through adsLoaded, or after a fixed delay while the fragment is started, whichever comes first.
 * The start button pushes the color menu; the more button opens an app store search.
 */
package com.telbeto.hologrambaseapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telbeto.hologrambaseapp.R;
import com.telbeto.hologrambaseapp.view.InteractiveImageView;

public class MainMenuFragment extends BaseFragment implements InteractiveImageView.InteractiveOnClickListener {
    /**
     * Milliseconds to wait before showing the buttons when no interstitial is ready yet.
     */
    private static final int START_LOAD_DELAY = 3000;
    private InteractiveImageView startBtn;
    private InteractiveImageView moreBtn;
    private ProgressBar progressBar;
    /**
     * Guards showButtons so the reveal animation runs only once.
     */
    private boolean isAlreadyShowed = false;
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_menu, container, false);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        startBtn = (InteractiveImageView) root.findViewById(R.id.start_button);
        moreBtn = (InteractiveImageView) root.findViewById(R.id.more_button);
        startBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        handler = new Handler();
        if (getParent().isInterstitialLoaded()) {
            showButtons(true);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the fragment is stopped when the delay ends, the buttons stay hidden
                    // until adsLoaded is called.
                    if (isStarted()) {
                        showButtons(true);
                    }
                }
            }, START_LOAD_DELAY);
        }
        return root;
    }

    public void onDestroyView() {
        if (handler != null) {
            // Drops the pending delayed reveal so it cannot touch views of a destroyed layout.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * The activity also calls this on a failed load, so the menu is revealed either way.
     */
    public void adsLoaded() {
        showButtons(true);
    }

    /**
     * The main menu is the bottom of the stack, so the activity hides its back button here.
     */
    public boolean isShowBack() {
        return false;
    }

    private void showButtons(boolean isShow) {
        if (isAlreadyShowed != isShow) {
            isAlreadyShowed = isShow;
            animateViewShow(startBtn, isShow);
            animateViewShow(moreBtn, isShow);
            animateViewShow(progressBar, !isShow);
        }
    }

    private void animateViewShow(View view, boolean isShow) {
        if (isShow) {
            // Scale starts at zero and grows to full size over 500 ms; hiding is immediate with no
            // animation.
            view.setScaleX(0);
            view.setScaleY(0);
            view.setVisibility(View.VISIBLE);
            view.animate().scaleX(1).scaleY(1).setDuration(500).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_button: {
                getParent().switchFragment(new ColorMenuFragment(), 1);
                break;
            }
            case R.id.more_button: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme is handled by an installed app store, which is why the start
                // is wrapped for ActivityNotFoundException.
                intent.setData(Uri.parse("market://search?q=pub:Example Studio"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app store is installed: the tap does nothing.
                }
                break;
            }
        }
    }
}
