package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK (an ad service that is not rebuilt here): the ad that a
 * listener's callbacks name.
 */
public interface Ad {
}
