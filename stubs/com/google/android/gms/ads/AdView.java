package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob SDK: a banner view that never fills, so it stays empty.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
        // An ad that never fills takes no room.
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
