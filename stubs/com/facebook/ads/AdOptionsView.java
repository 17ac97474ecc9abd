package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Audience Network ad SDK: the ad choices view of a native ad, empty here.
 */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, ViewGroup nativeAdLayout) {
        super(context);
    }
}
