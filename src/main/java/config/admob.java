package config;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob settings. The ad unit ids are placeholders: the app has no ad account here.
 */
public class admob {
    public static String banner = "ca-app-pub-0000000000000000/0000000000";
    public static String interstitial = "ca-app-pub-0000000000000000/0000000001";

    /**
     * Puts a banner into the layout and loads it.
     */
    public static void admobBannerCall(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
