package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK: banner sizes.
 */
public enum AdSize {
    BANNER_320_50, BANNER_HEIGHT_50
}
