/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): a full-screen ad with
 * no network. A load succeeds on the main thread's next turn, as a real load finishes later than
 * it is asked for; show() opens the ad screen once, and the ad is then dismissed and used up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_INTERSTITIAL";
    public static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        context.startActivity(new Intent(ACTION_SHOW).putExtra(EXTRA_AD_UNIT_ID, adUnitId));
        adListener.onAdOpened();
        loaded = false;
        adListener.onAdClosed();
    }
}
