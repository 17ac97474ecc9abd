package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK: ad callbacks, each doing nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
