/*
 * Takes a pin link from the text field, the clipboard or a shared intent, fetches that page's HTML
 * on a background task, and pulls image and GIF links and a description out of it with regexes.
 * All three entry points set the text field and call asynReadyToRun, which checks for a link and
 * starts the async task. Its onPostExecute fills imagelist and desc, then either calls
 * mDialogAdvance at once or, while the screen is stopped, sets the static mDialog flag so onResume
 * shows the result later. mDialogAdvance filters the lists and hands them to newDownloadDialog.
 * Banner, native and interstitial ads load alongside, from onCreate and from the two buttons.
 */
package com.valvira.allstatussaver;

import Utils.allinone;
import Utils.webtools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class pinterest extends AppCompatActivity {
    com.facebook.ads.InterstitialAd interstitialAdFB;
    LinearLayout nativeAdContainer;
    static int counter = 5;
    /**
     * Static, so it reflects whichever instance of this screen was last started or stopped. It is
     * true between onStart and onStop, and onPostExecute reads it to decide whether the dialog can
     * be shown now.
     */
    static boolean active = false;
    /**
     * Set by onPostExecute when a fetch finishes while the screen is stopped. onResume clears it
     * and shows the deferred result.
     */
    static boolean mDialog = false;
    /**
     * html keeps the last fetched page, desc the description parsed from it, and url the link as
     * it was last normalised.
     */
    String html = "", desc = "", url = "";
    /**
     * Result buckets passed to the download dialog. In the code here only onPostExecute adds
     * entries, and only to imagelist; the other two are still filtered and passed along.
     */
    ArrayList<String> videolist = new ArrayList<>(), imagelist = new ArrayList<>(),
            m3u8list = new ArrayList<>();
    ProgressDialog prgDialog;

    EditText textField;
    Button past;

    TextView example;
    Button btnshow;

    TextView tvBack, tvGo;

    /**
     * Elapsed-realtime time of the last accepted paste or show click. Both buttons share it, so a
     * click on either within 2000 ms of the last accepted one is ignored.
     */
    private long mLastClickTime = 0;


    private InterstitialAd admobInterstitial;

    AdIconView nativeAdIcon;
    MediaView nativeAdMedia;
    TextView nativeAdTitle;
    TextView nativeAdSocialContext;
    TextView nativeAdBody;
    Button nativeAdCallToAction;
    LinearLayout adChoicesContainer;
    /**
     * Becomes true once the native ad has been bound to its views in onAdLoaded.
     */
    boolean loaded;

    /**
     * Wires up the views and starts the ads. It then installs three ways to start a fetch: the
     * keyboard action, the paste button and the show button. Last, it handles a link passed in
     * through the "sharedurl" extra.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinterest);

        /////////////////// BACK & GO //////////

        tvBack = findViewById(R.id.tvBack);
        tvGo = findViewById(R.id.txtGo);

        // The back label simply closes this screen.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        admob.admobBannerCall(pinterest.this, findViewById(R.id.admob));

        example = this.findViewById(R.id.example);
        // The Html.fromHtml overload that takes a flag exists only from API 24, so older devices
        // use the deprecated one, which is why onCreate suppresses deprecation warnings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // for 24 api and more
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.pinterest.com/pin/XXXXXXX", Html.FROM_HTML_MODE_LEGACY));
        } else {
            // or for older api
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.pinterest.com/pin/XXXXXXX"));
        }
        textField = this.findViewById(R.id.webobo);
        past = this.findViewById(R.id.btndl);
        btnshow = this.findViewById(R.id.btnshow);
        //////// FB Banner //////////////////////////
        LinearLayout fbBanner = findViewById(R.id.fbBanner);
        //////FB NATIVE AD //////////////////////////
        nativeAdContainer = findViewById(R.id.fb_native_ad_container);
        nativeAdIcon = findViewById(R.id.native_ad_icon);
        nativeAdTitle = findViewById(R.id.native_ad_title);
        nativeAdMedia = findViewById(R.id.native_ad_media);
        nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        nativeAdBody = findViewById(R.id.native_ad_body);
        nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        loaded = false;
        // Starts an asynchronous native ad request; the ad views are filled in later by the
        // listener.
        setNewNative();

        AdView adView = new AdView(this, facebookAudienceNetwork.fbBannerID_OTHERS, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        fbBanner.addView(adView);

        // Request an ad
        adView.loadAd();
        // Not cancelable, so only asynReadyToRun (on a bad link) or mDialogAdvance (after a fetch)
        // dismisses it.
        prgDialog = new ProgressDialog(this);
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        // Fires for any editor action. Empty text is ignored, and returning false leaves the
        // keyboard's default handling in place.
        textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!v.getText().toString().isEmpty()) {
                    // asynReadyToRun reads the text field again and overwrites url, so the link
                    // actually fetched comes from the field text.
                    url = webtools.builderURL(v.getText().toString());
                    prgDialog.setMessage("Loading...");
                    prgDialog.show();
                    asynReadyToRun();
                }
                return false;
            }
        });
        past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the debounce check, so each tap, even a rapid repeat, requests a
                // new interstitial.
                mInterstitialAdFB();

                // For example, with an accepted click at 10,000 ms, a tap at 11,500 ms gives 1500
                // < 2000 and returns without fetching. The stored time stays 10,000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The clipboard text is written into the field because asynReadyToRun takes its
                // link from the field, not from url.
                textField.setText(webtools.builderURL(allinone.pasteText(pinterest.this)));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
            }
        });
        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the interstitial kept statically in MainActivity. The listener attached
                // here reloads that shared ad after it closes, so a later tap has one ready.
                MainActivity.minterstitialAd.show();
                MainActivity.minterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e("abc", "=============InterError====" + i);
                    }
                });


                // This debounce comes after the ad call, so the ad is shown even on taps that
                // start no fetch.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                url = webtools.builderURL(textField.getText().toString());
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
            }
        });

        // The extra is removed after use. onResume, which runs right after onCreate, checks for
        // the same extra, and without the removal the link would be fetched twice.
        if (getIntent().hasExtra("sharedurl")) {
            textField.setText(webtools.builderURL(getIntent().getStringExtra("sharedurl")));
            url = textField.getText().toString();
            prgDialog.setMessage("Loading...");
            prgDialog.show();
            asynReadyToRun();
            getIntent().removeExtra("sharedurl");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From now on, finished fetches are deferred through mDialog instead of being shown.
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Same handling as in onCreate. Because onCreate already removed the extra, this
            // branch fetches only when the extra is still present when the screen resumes.
            if (getIntent().hasExtra("sharedurl")) {
                textField.setText(webtools.builderURL(getIntent().getStringExtra("sharedurl")));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
                getIntent().removeExtra("sharedurl");
            }
        } catch (Exception error) {
            error.getStackTrace();
        }
        // Show the result that arrived while the activity was stopped
        if (active & mDialog) {
            mDialog = false;
            mDialogAdvance();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void asynReadyToRun() {
        // Clears the previous image results and description before a new fetch.
        imagelist.clear();
        desc = "";
        // Hides the soft keyboard from whichever view has focus, if any.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        url = textField.getText().toString().replaceAll(" ", "");
        // Looks for the first http or https URL running up to whitespace or a quote; an empty
        // result is treated as no link found.
        String tempurl = allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)");
        if (tempurl.isEmpty()) {
            if (prgDialog != null && prgDialog.isShowing())
                prgDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
        } else {
            url = allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)");

            connect(url, "get");
        }
    }

    public void connect(String url, String method) {
        // A new task is built on each call, because an AsyncTask instance can be executed only
        // once.
        new async().execute(url, method);
    }

    /**
     * Takes params as [0] the URL, [1] the method name and, for POST only, [2] the body, and
     * returns the response text or "" on failure.
     */
    private class async extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, and this policy turns off StrictMode checks on
            // that thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        @Override
        protected void onPostExecute(String html) {
            super.onPostExecute(html);
            // The parameter shadows the outer field, so the page is stored through pinterest.this.
            pinterest.this.html = html;
            // Three patterns are tried: the twitter image meta tag, a src attribute ending in
            // .gif, and a JSON "image" value ending in .gif. Each adds one entry even when nothing
            // matched; mDialogAdvance removes the empty ones.
            imagelist.add(allinone.getRegexBack(pinterest.this.html, "name=\"twitter:image:src\" content=\"([^\"]+)\""));
            imagelist.add(allinone.getRegexBack(pinterest.this.html, "src=\"(https:\\/\\/[^\"]+\\.gif)\""));
            imagelist.add(allinone.getRegexBack(pinterest.this.html, "\"image\":\"(https:\\/\\/[^\"]+\\.gif)\""));
            // The description comes from the og:description meta tag.
            desc = allinone.getRegexBack(pinterest.this.html, "name=\"og:description\" content=\"([^\"]+)\"");
            // When the screen is visible the result is shown now; otherwise it waits for onResume.
            if (active) {
                if (counter != 5)
                    counter++;
                mDialogAdvance();
            } else
                mDialog = true;
        }

        @Override
        protected String doInBackground(String... params) {
            // The worker thread gets the same relaxed policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Stays empty if opening the connection throws, so the empty string is what gets
            // parsed.
            StringBuilder response = new StringBuilder("");
            try {
                URL obj = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) obj.openConnection();
                urlConnection.setRequestMethod(params[1].toUpperCase());
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                urlConnection.setUseCaches(false);
                urlConnection.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                // Reading the status code sends the request.
                int status = urlConnection.getResponseCode();
                boolean redirect = false;
                // Only 301, 302 and 303 trigger a manual hop to the Location header.
                // HttpURLConnection's automatic following does not cross protocols, for example
                // from http to https.
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }
                // Only one extra hop is made, and the 5500 ms read and connect timeouts are set
                // only on this second connection.
                if (redirect) {
                    // get redirect url from "location" header field
                    String newUrl = urlConnection.getHeaderField("Location");
                    obj = new URL(newUrl);
                    urlConnection = (HttpURLConnection) obj.openConnection();
                    urlConnection.setRequestMethod(params[1].toUpperCase());
                    urlConnection.setReadTimeout(5500);
                    urlConnection.setConnectTimeout(5500);
                    urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                // The POST branch writes params[2] as the body and joins response lines with no
                // separator. The GET branch adds "\n" after each line.
                if (params[1].toLowerCase().equals("post")) {
                    try {
                        urlConnection.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.writeBytes(params[2]);
                        // Send everything to the server
                        wr.flush();
                        // close resource
                        wr.close();
                        BufferedReader rd = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        String line;
                        while ((line = rd.readLine()) != null) {
                            response.append(line);
                        }
                        rd.close();
                        return response.toString();
                    } catch (Exception e) {
                        // Any failure while sending or reading yields "". onPostExecute then finds
                        // no links, and the user gets the no-result toast.
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }
                } else {
                    try {
                        BufferedReader rd = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        String line;
                        while ((line = rd.readLine()) != null) {
                            response.append(line).append("\n");
                        }
                        rd.close();
                        return response.toString();
                    } catch (Exception e) {
                        // Same failure rule for GET. The connection is closed in either case.
                        return "";
                    } finally {
                        urlConnection.disconnect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after an IOException outside the inner tries, and returns what was
            // collected, which is empty.
            return response.toString();
        }
    }

    /**
     * Runs on the UI thread, either right after a fetch or from onResume. It cleans the three
     * lists, dismisses the progress dialog, and then shows the download dialog or a no-result
     * toast.
     */
    void mDialogAdvance() {
        // Removes every null and every empty entry, such as unmatched regex results.
        imagelist.removeAll(Arrays.asList(null, ""));
        videolist.removeAll(Arrays.asList(null, ""));
        m3u8list.removeAll(Arrays.asList(null, ""));
        ArrayList<String> temp = new ArrayList<>();
        if (imagelist.size() > 0)
            for (int i = 0, len = imagelist.size(); i < len; i++) {
                // Keeps only entries that start with "http" in any letter case. Only image links
                // go through allinone.xmlCharacterConverter.
                if (imagelist.get(i).toLowerCase().startsWith("http"))
                    temp.add(allinone.xmlCharacterConverter(imagelist.get(i)));
            }
        // Replaces the list object with the filtered copy instead of editing it in place.
        imagelist = temp;
        temp = new ArrayList<>();
        for (int i = 0, len = videolist.size(); i < len; i++) {
            if (videolist.get(i).toLowerCase().startsWith("http"))
                temp.add(videolist.get(i));
        }
        videolist = temp;
        temp = new ArrayList<>();
        for (int i = 0, len = m3u8list.size(); i < len; i++) {
            if (m3u8list.get(i).toLowerCase().startsWith("http"))
                temp.add(m3u8list.get(i));
        }
        m3u8list = temp;
        if (prgDialog != null && prgDialog.isShowing())
            prgDialog.dismiss();
        // One non-empty list is enough to open the dialog.
        if (videolist.size() > 0 || imagelist.size() > 0 || m3u8list.size() > 0) {
            FragmentManager manager = getSupportFragmentManager();
            newDownloadDialog dialog = new newDownloadDialog();
            Bundle args = new Bundle();
            args.putStringArrayList("imagelist", imagelist);
            args.putStringArrayList("videolist", videolist);
            args.putStringArrayList("m3u8list", m3u8list);
            // Caps the description at 200 characters; a 350-character text keeps its first 200.
            if (desc.length() > 200) {
                desc = desc.substring(0, 200);
            }
            args.putString("desc", desc);
            dialog.setArguments(args);
            try {
                // Fragment show can throw once the activity's state is saved. The fallback commits
                // an empty transaction that allows state loss and retries, and a toast reports a
                // second failure.
                dialog.show(manager, "fragment_info");
            } catch (Exception e) {
                try {
                    manager.beginTransaction().commitAllowingStateLoss();
                    dialog.show(manager, "fragment_info");
                } catch (Exception error) {
                    Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!", Toast.LENGTH_LONG).show();
        }
    }


    //================= FbNative ===================================================================================================//
    private void setNewNative() {
        // Loads a native ad whose listener fills the layout's native ad views once it arrives.
        final NativeAd nativeAd = new NativeAd(this, facebookAudienceNetwork.fbNAtive_OTHERS);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                nativeAdContainer.setVisibility(View.GONE);
                // On failure the whole native ad block is hidden.
                Log.e("abc", "============DetailNativeadError==========" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks that belong to a different ad object.
                if (ad != nativeAd) {
                    return;
                }
                // Set the Text.
                nativeAdContainer.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                // Create the AdOptionsView
                AdOptionsView adOptionsView = new AdOptionsView(pinterest.this, nativeAd, null);
                // Cleared first so that options views do not pile up in the container.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView);

                // The title and the call-to-action views are moved into the media view; they
                // first leave the layout parents that hold them.
                ((ViewGroup) nativeAdTitle.getParent()).removeView(nativeAdTitle);
                ((ViewGroup) nativeAdCallToAction.getParent()).removeView(nativeAdCallToAction);
                nativeAdMedia.addView(nativeAdTitle);
                nativeAdMedia.addView(nativeAdCallToAction);

                // Makes the container clickable for the ad, with the media and icon views as its
                // assets.
                nativeAd.registerViewForInteraction(
                        nativeAdContainer,
                        nativeAdMedia,
                        nativeAdIcon);
                loaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /////////////////////////////////////////////////// FB Interstitial Ad call   ////////////////////////////////////
    public void mInterstitialAdFB() {
        // Builds a new interstitial on each call and shows it as soon as it loads, from
        // onAdLoaded.
        Log.e("abc", "======================================");

        // Each call replaces the field. onAdLoaded shows whatever instance the field holds at that
        // moment.
        interstitialAdFB = new com.facebook.ads.InterstitialAd(this, facebookAudienceNetwork.fbInterstitialID);
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("abc", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad!
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("abc", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("abc", "Interstitial ad impression logged!");
            }
        });

        // Loading is asynchronous; this method returns before the ad appears.
        interstitialAdFB.loadAd();
    }

}
