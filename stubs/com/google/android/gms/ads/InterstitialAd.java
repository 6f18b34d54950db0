package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's interstitial, which this project cannot fetch and which could
 * reach no ad server here. Loading always succeeds and tells the listener; show uses a loaded
 * ad up and reports it opened. Clicks and failures reach the listener only from whoever plays
 * the network or the person tapping.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
        }
    }
}
