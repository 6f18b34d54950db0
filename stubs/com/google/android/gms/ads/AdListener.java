package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener, which this project cannot fetch: the callbacks
 * AdManager overrides, each doing nothing until overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
