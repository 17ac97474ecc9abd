package config;

/**
 * Audience Network placement ids. They are placeholders: the app has no ad account here.
 */
public class facebookAudienceNetwork {
    public static String fbBannerID_HOME = "YOUR_PLACEMENT_ID_BANNER_HOME";
    public static String fbBannerID_OTHERS = "YOUR_PLACEMENT_ID_BANNER_OTHERS";
    public static String fbNAtive_HOME = "YOUR_PLACEMENT_ID_NATIVE_HOME";
    public static String fbNAtive_OTHERS = "YOUR_PLACEMENT_ID_NATIVE_OTHERS";
    public static String fbInterstitialID = "YOUR_PLACEMENT_ID_INTERSTITIAL";
}
