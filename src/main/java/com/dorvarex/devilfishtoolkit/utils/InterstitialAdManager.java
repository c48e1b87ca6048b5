/*
 * Keeps at most one loaded interstitial ad for one activity and ad unit. The constructor starts
 * the first load. The asynchronous callback stores the ad, or clears the field if loading fails.
 * showAd shows a ready ad, drops it, and starts a new load. A call made before a load finishes
 * only logs a message.
 */
package com.dorvarex.devilfishtoolkit.utils;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows interstitial ads.
 */
public class InterstitialAdManager {
    private final static String LOG_TAG = "InterstitialAdManager";
    /**
     * Null until a load succeeds, and null again after each show or failed load.
     */
    private InterstitialAd mInterstitialAd;
    private Activity mActivity;
    private String mAdUnitId;

    public InterstitialAdManager(Activity activity, String unitId) {
        mActivity = activity;
        mAdUnitId = unitId;
        loadAd();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                mActivity,
                mAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Assigned from the load callback, so it becomes ready some time after
                        // loadAd returns.
                        mInterstitialAd = interstitialAd;
                        Log.i(LOG_TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(LOG_TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    public void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(mActivity);
            // An ad shows once; the next showAd waits for the fresh load.
            mInterstitialAd = null;
        } else {
            Log.d(LOG_TAG, "The interstitial ad wasn't ready yet.");
        }
        // This runs on both branches, so a call made while no ad is ready also starts a new
        // request.
        loadAd();
    }
}
