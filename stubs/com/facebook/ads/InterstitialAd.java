package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ad SDK: a full-screen ad that never fills; a load reports
 * no-fill to its listener and show does nothing.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean show() {
        return false;
    }
}
