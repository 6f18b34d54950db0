package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's interstitial, an ad service that could reach no ad
 * server here. Loading always succeeds and tells the listener; show uses a loaded ad up and
 * reports it displayed; destroy drops it. Clicks and errors reach the listener only from
 * whoever plays the network or the person tapping.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onInterstitialDisplayed(this);
        }
    }

    public void destroy() {
        loaded = false;
    }
}
