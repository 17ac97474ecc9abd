package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network ad SDK: a banner view that never fills, so it stays empty.
 */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // An ad that never fills takes no room.
        setVisibility(GONE);
    }

    public void loadAd() {
    }
}
