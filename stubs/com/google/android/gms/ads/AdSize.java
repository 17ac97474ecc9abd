package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK: banner sizes.
 */
public enum AdSize {
    BANNER
}
