/*
 * Takes a tweet link from a shared intent, the clipboard or the text field, and gathers image, MP4
 * and HLS playlist URLs for it, then shows them in a newDownloadDialog. twitterapi() resets the
 * shared state and starts async, which asks TwitterAPI first. If that yields no media,
 * readyToAsync() starts a chain of page fetches, async_0 then async_1 then async_2 then async_3 or
 * async_4, each parsing the previous response with regexes. Every step writes into shared fields
 * (url2, imagina, desc, imagelist, videolist, m3u8list, vmap_url, m3u8video), and each chain
 * branch ends in mDialogAdvance(). If the activity is stopped at that point, mDialog is set
 * instead and onResume() shows the result later.
 */
package com.valvira.allstatussaver;

import Utils.allinone;
import Utils.regex;
import Utils.webtools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class tweetapi extends AppCompatActivity {
    /**
     * Non-cancelable progress dialog shown before every lookup; only mDialogAdvance() and the
     * invalid-URL branch of twitterapi() dismiss it.
     */
    ProgressDialog prgDialog;
    EditText textField;
    Button paste, btnshow;
    private TextView tvGo, tvBack;
    /**
     * Body of the most recent response; each onPostExecute overwrites it before parsing, so vine()
     * reads the body async_1 has just stored.
     */
    private String html = "";
    /**
     * Static, so it is shared by every instance of this activity; each finishing step increments
     * it only while it differs from 5.
     */
    static int counter=5;
    TextView example;

    private InterstitialAd admobInterstitial;

    /**
     * m3u8video holds a non-MP4 video_url found in data-config, and m3u8host holds its scheme and
     * host; async_3 prefixes m3u8host to relative playlist entries.
     */
    String m3u8host, m3u8video;

    /**
     * active is true between onStart and onStop. mDialog records that a result arrived while the
     * activity was stopped, so onResume still owes a call to mDialogAdvance().
     */
    boolean active = false, mDialog = false;
    private String desc = "";
    /**
     * imagina is the single preview image picked from a page, and mDialogAdvance() adds it to
     * imagelist if it is missing. url is the normalized tweet link, and url2 is the next address
     * the fetch chain requests.
     */
    private String imagina = "", url = "", url2 = "";
    /**
     * videoTester is scratch space for a single extracted URL. vmap_url is kept from data-config
     * so async_2 can fall back to it when the third-party page has no MP4.
     */
    String videoTester = "", vmap_url = "";
    /**
     * Result lists read by mDialogAdvance(). twitterapi() clears them, but async and async_2 may
     * replace them with new list objects.
     */
    ArrayList<String> videolist = new ArrayList<String>();
    ArrayList<String> imagelist = new ArrayList<String>();
    ArrayList<String> m3u8list = new ArrayList<String>();
    /**
     * Media objects returned by TwitterAPI; only the last element's lists and text are kept.
     */
    ArrayList<MediaObjects> obj = new ArrayList<MediaObjects>();

    /**
     * Views of the Audience Network native ad, filled by setNewNative() once the ad loads.
     */
    LinearLayout nativeAdContainer, adChoicesContainer;
    AdIconView nativeAdIcon;
    TextView nativeAdTitle;
    MediaView nativeAdMedia;
    TextView nativeAdSocialContext;
    TextView nativeAdBody;
    Button nativeAdCallToAction;
    /**
     * Set to true only after the native ad has been rendered into its views.
     */
    boolean loaded;
    /**
     * Time of the last accepted paste or show tap, shared by both buttons for the two-second
     * debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Wires the views, starts the banner and native ads, and registers the three entry points: a
     * shared link, the keyboard action and the two buttons. Each entry point first sets url, then
     * shows prgDialog, then calls twitterapi(). That order matters because twitterapi() reads the
     * url field and the progress dialog is expected to already be visible when the result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tweetapi);
        tvBack = findViewById(R.id.tvBack);
        tvGo = findViewById(R.id.txtGo);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        LinearLayout adMobBanner = findViewById(R.id.admob);
        admob.admobBannerCall(tweetapi.this, adMobBanner);

        example = findViewById(R.id.example);
        // The Html.fromHtml overload that takes a flags argument exists only from API 24 (N);
        // older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            example.setText(Html.fromHtml("<b><font>" + "Example:" + "</font></b> https://twitter.com/XXX/status/XXXXXXX",Html.FROM_HTML_MODE_LEGACY));
        }else {
            example.setText(Html.fromHtml("<b><font>" + "Example:" + "</font></b> https://twitter.com/XXX/status/XXXXXXX"));
        }
        textField = findViewById(R.id.webeditor);

        paste = findViewById(R.id.paste);
        btnshow = findViewById(R.id.btnshow);

        LinearLayout segmentedNativeAdContainer = findViewById(R.id.fbBanner);
        nativeAdContainer = findViewById(R.id.fb_native_ad_container);
        nativeAdIcon = findViewById(R.id.native_ad_icon);
        nativeAdTitle = findViewById(R.id.native_ad_title);
        nativeAdMedia = findViewById(R.id.native_ad_media);
        nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        nativeAdBody = findViewById(R.id.native_ad_body);
        nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        // Cleared before the native ad request so it only turns true after this request's
        // onAdLoaded.
        loaded = false;
        setNewNative();


        // Audience Network 50dp banner, added to the fbBanner container and loaded immediately.
        final AdView adView = new AdView(this, facebookAudienceNetwork.fbBannerID_OTHERS, AdSize.BANNER_HEIGHT_50);
        segmentedNativeAdContainer.addView(adView);
        adView.loadAd();


        // Not cancelable, so the user can't close it while the fetch chain is still writing the
        // shared fields.
        prgDialog = new ProgressDialog(this);
        prgDialog.setCancelable(false);
        try {
            // Link shared from another app. The extra is removed after use because onResume runs
            // right after onCreate and checks the same extra; keeping it would start a second
            // lookup with the same link.
            if (getIntent().hasExtra("sharedurl")) {
                textField.setText(webtools.builderURL(getIntent().getStringExtra("sharedurl")));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                twitterapi();
                getIntent().removeExtra("sharedurl");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        // A non-empty field is normalized by webtools.builderURL into url before the lookup.
        // Returning false lets the default editor action handling run as well.
        textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!v.getText().toString().isEmpty()) {
                    url = webtools.builderURL(v.getText().toString());
                    prgDialog.setMessage("Loading...");
                    prgDialog.show();
                    twitterapi();
                }
                return false;
            }
        });

        // The interstitial kept in MainActivity is shown on every tap, before the debounce check,
        // and its listener is replaced so that closing it loads the next one. Only the lookup
        // itself is throttled.
        paste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.minterstitialAd.show();
                MainActivity.minterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                    }
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e("abc", "=============InterError====" + i);
                    }
                });
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Clipboard text is normalized, written into the field and read back, so url
                // matches exactly what the user sees.
                textField.setText(webtools.builderURL(allinone.pasteText(tweetapi.this)));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                twitterapi();
            }
        });
        btnshow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MainActivity.minterstitialAd.show();
                MainActivity.minterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                    }
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e("abc", "=============InterError====" + i);
                    }
                });
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Unlike the paste button, the field text is normalized into url without being
                // written back to the field.
                url = webtools.builderURL(textField.getText().toString());
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                twitterapi();
            }
        });
    }

    /**
     * First step of the page scrape: receives the tweet page fetched from url and reads its Open
     * Graph meta tags to choose the next step.
     */
    private class async_0 extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            html = output;
            // doc_type is the og:type value, and vineId is the id from a data-expanded-url that
            // points to a vine link; both are empty when the pattern doesn't match.
            String doc_type = allinone.getRegexBack(html, "property=\"og:type\" content=\"([^\"]+)\"");
            String vineId = allinone.getRegexBack(html, "data-expanded-url=\".+?://vine.co/v/([^\"\\?]+)\"");

            desc = allinone.getRegexBack(html, "property=\"og:description\" content=\"([^\"]+)\"");
            // Replaces imagelist with every og:image value on the page, so earlier entries are
            // dropped here.
            imagelist = regex.getBackArray(html, "property=\"og:image\" content=\"([^\"]+)\"");
            // A video page with no video found yet is handled by fetching og:video:url through
            // async_1. imagina is assigned after execute(), but async_1's onPostExecute is queued
            // on this main thread, so it always runs after this method has finished and imagina is
            // already set.
            if (doc_type.equals("video") && videolist.size() == 0) {
                url2 = allinone.getRegexBack(html, "property=\"og:video:url\" content=\"([^\"]+)\"");
                if (active)
                    prgDialog.setMessage("in Progress ...");
                new async_1().execute(url2, "get", "");
                imagina = allinone.xmlCharacterConverter(allinone.getRegexBack(html, "property=\"og:image\" content=\"([^\"]+)\""));
            } else if (!vineId.isEmpty() && imagina.contains("profile_images")) {
                if (active)
                    prgDialog.setMessage("in Progress ...");
                // Joins the fragments in list order with vineId inserted between the seventh and
                // eighth. The result contains "vine.co", which async_1 checks to hand the response
                // to vine().
                ArrayList<String> args = new ArrayList<>();
                args.add("htt");
                args.add("ps:");
                args.add("//");
                args.add("vin");
                args.add("e");
                args.add(".co");
                args.add("/v/");
                args.add("/");
                args.add("em");
                args.add("bed");
                args.add("/");
                args.add("sim");
                args.add("ple");
                url2 = args.get(0) + args.get(1) + args.get(2) + args.get(3) + args.get(4) + args.get(5) + args.get(6) + vineId + args.get(7) + args.get(8) + args.get(9) + args.get(10) + args.get(11) + args.get(12);
                new async_1().execute(url2, "get", "");
            } else {
                // Fallback: takes the first pbs.twimg.com media URL and the first
                // tweet_video_thumb URL straight from the raw HTML.
                String imagina_jpg = allinone.getRegexBack(html, "(https://pbs.twimg.com/media/[^\"]+)");

                String imagina_PNG = allinone.getRegexBack(html, "(https://pbs.twimg.com/tweet_video_thumb/[^\"']+)");
                if (!imagina_PNG.isEmpty()) {
                    videolist.add("https://pbs.twimg.com/tweet_video/" + allinone.getRegexBack(imagina_PNG, "tweet_video_thumb/(.+?)\\.") + ".mp4");
                    imagina = imagina_PNG;
                } else {
                    if (!imagina_jpg.isEmpty()) {
                        imagina = imagina_jpg;
                    }
                }
                // Standard finish: shows the result now if the activity is started, otherwise sets
                // mDialog so onResume shows it.
                if (active) {
                    if (counter!=5)
                        counter++;
                    mDialogAdvance();
                } else mDialog = true;
            }
        }

        /**
         * args are the URL, the method and a POST body. One redirect hop for 301, 302 or 303 is
         * followed by hand, which also covers a redirect that the automatic following leaves
         * alone, such as one that changes protocol. Only the redirected connection gets 5,500 ms
         * timeouts. A read failure returns "". An IOException before reading is logged, and the
         * buffer, still empty, is returned. GET keeps a "\n" after each line, while POST joins
         * lines without one.
         */
        protected String doInBackground(String... args) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder result = new StringBuilder("");
            try {
                URL url = new URL(args[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(args[1].toUpperCase());
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                // setFollowRedirects is static, so it applies to every HttpURLConnection created
                // afterwards in the process, not just this one.
                HttpURLConnection.setFollowRedirects(true);
                int responsecode = conn.getResponseCode();
                boolean isRedirect = false;
                if (responsecode != HttpURLConnection.HTTP_OK) {
                    if (responsecode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responsecode == HttpURLConnection.HTTP_MOVED_PERM
                            || responsecode == HttpURLConnection.HTTP_SEE_OTHER)
                        isRedirect = true;
                }
                if (isRedirect) {
                    String newUrl = conn.getHeaderField("Location");
                    URL urls = new URL(newUrl);
                    conn = (HttpURLConnection) urls.openConnection();
                    conn.setRequestMethod(args[1].toUpperCase());
                    conn.setReadTimeout(5500);
                    conn.setConnectTimeout(5500);
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                if (args[1].toLowerCase().equals("post")) {
                    try {
                        conn.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                        wr.writeBytes(args[2]);
                        wr.flush();
                        wr.close();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                } else {
                    try {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                            result.append("\n");
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }

    /**
     * Second step: handles the og:video:url response or the vine embed page and reads the JSON in
     * the page's data-config attribute.
     */
    private class async_1 extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            html = output;
            // allinone.jsonObject returns the named key from this captured JSON, and an empty
            // value means the key is absent. The checks run in order: vine, then video_url, then
            // vmap_url, then the third-party fallback.
            String data_config = allinone.getRegexBack(html, "data-config=\"(.+?)\"");
            if (url2.contains("vine.co")) {
                vine();
            } else if (!allinone.jsonObject(data_config, "video_url").isEmpty()) {
                // An MP4 video_url is final. Any other video_url is kept in m3u8video, so async_2
                // can read its playlist if the third-party page fetched from
                // ThirdPartSupportTwitter.savedeo(url) has no MP4.
                if (allinone.jsonObject(data_config, "video_url").contains(".mp4")) {
                    videolist.add(allinone.jsonObject(data_config, "video_url"));
                    if (active) {
                        if (counter!=5)
                            counter++;
                        mDialogAdvance();
                    } else mDialog = true;
                } else {
                    m3u8video = allinone.jsonObject(data_config, "video_url");
                    url2 = ThirdPartSupportTwitter.savedeo(url);
                    new async_2().execute(url2, "get", "");
                }
            } else if (!allinone.jsonObject(data_config, "vmap_url").isEmpty()) {

                try {
                    // vmap_url is saved before url2 is replaced with the third-party page, so
                    // async_2 can still reach it through async_4.
                    url2 = allinone.jsonObject(data_config, "vmap_url");
                    if (!url2.isEmpty()) {
                        vmap_url = url2;
                        url2 = ThirdPartSupportTwitter.savedeo(url);
                        new async_2().execute(url2, "get", "");
                    } else {
                        if (active) {
                            if (counter!=5)
                                counter++;
                            mDialogAdvance();
                        } else mDialog = true;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            } else {
                // With no usable data-config, the third-party page built from the tweet link is
                // the only remaining source.
                url2 = ThirdPartSupportTwitter.savedeo(url);
                new async_2().execute(url2, "get", "");
            }
        }

        /**
         * Same fetch as async_0.doInBackground: one manual redirect hop, "" on read failure, and
         * line breaks kept only for GET.
         */
        protected String doInBackground(String... args) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder result = new StringBuilder("");
            try {
                URL url = new URL(args[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(args[1].toUpperCase());
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                int responsecode = conn.getResponseCode();
                boolean isRedirect = false;
                if (responsecode != HttpURLConnection.HTTP_OK) {
                    if (responsecode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responsecode == HttpURLConnection.HTTP_MOVED_PERM
                            || responsecode == HttpURLConnection.HTTP_SEE_OTHER)
                        isRedirect = true;
                }
                if (isRedirect) {
                    String newUrl = conn.getHeaderField("Location");
                    URL urls = new URL(newUrl);
                    conn = (HttpURLConnection) urls.openConnection();
                    conn.setRequestMethod(args[1].toUpperCase());
                    conn.setReadTimeout(5500);
                    conn.setConnectTimeout(5500);
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                if (args[1].toLowerCase().equals("post")) {
                    try {
                        conn.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                        wr.writeBytes(args[2]);
                        wr.flush();
                        wr.close();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                } else {
                    try {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                            result.append("\n");
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }

    /**
     * Entry into the page scrape chain, used by async when TwitterAPI returned no media; it
     * fetches url with GET.
     */
    void readyToAsync() {
        new async_0().execute(url, "get", "");
    }

    /**
     * Wraps the thumbnailUrl and videoUrl captures from html in a small JSON object, so the parser
     * turns JSON escapes such as \/ inside them into plain characters. If the built text is not
     * valid JSON, the exception is logged, the lists stay as they were and the result is still
     * shown. desc is taken straight from html without that unescaping.
     */
    public void vine() {
        JSONObject json;
        try {
            json = new JSONObject("{\"thumbnailUrl\":\"" + allinone.getRegexBack(html, "\"thumbnailUrl\":\"([^\"]+)\"") + "\",\"videoUrl\":\"" + allinone.getRegexBack(html, "\"videoUrl\":\"([^\"]+)\"") + "\"}");
            videoTester = json.getString("videoUrl");
            if (!videoTester.isEmpty()) {
                videolist.add(videoTester);
                videoTester = "";
            }
            imagina = json.getString("thumbnailUrl");
            desc = allinone.getRegexBack(html, "\"description\":\"([^\"]+)\"");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        if (active) {
            if (counter!=5)
                counter++;
            mDialogAdvance();
        } else mDialog = true;
    }

    /**
     * Repeats onCreate's shared-link check, which only fires if the extra is still present. It
     * then delivers any result that arrived while the activity was stopped; onStart has already
     * set active to true at this point.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getIntent().hasExtra("sharedurl")) {
                textField.setText(webtools.builderURL(getIntent().getStringExtra("sharedurl")));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                twitterapi();
                getIntent().removeExtra("sharedurl");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        if (active)
            if (mDialog) {
                mDialog=false;
                mDialogAdvance();
            }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * From here until onStart, finishing steps set mDialog instead of opening the dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    void mDialogAdvance() {
        if (!imagelist.contains(imagina))
            imagelist.add(imagina);
        // Arrays.asList(null, "") makes removeAll drop every null and every empty string, not just
        // the first of each.
        imagelist.removeAll(Arrays.asList(null, ""));
        videolist.removeAll(Arrays.asList(null, ""));
        m3u8list.removeAll(Arrays.asList(null, ""));
        ArrayList<String> imageToShow = new ArrayList<String>();
        if (imagelist.size() > 0) {
            for (int i = 0; i < imagelist.size(); i++) {
                if (imagelist.get(i).toLowerCase().startsWith("http")) {
                    imageToShow.add(allinone.xmlCharacterConverter(imagelist.get(i)));
                }
            }
        }
        imagelist = imageToShow;
        ArrayList<String> videoToShow = new ArrayList<String>();
        for (int i = 0; i < videolist.size(); i++) {
            if (videolist.get(i).toLowerCase().startsWith("http")) {
                videoToShow.add(videolist.get(i));
            }
        }
        videolist = videoToShow;
        ArrayList<String> m3u8ToShow = new ArrayList<String>();
        for (int i = 0; i < m3u8list.size(); i++) {
            if (m3u8list.get(i).toLowerCase().startsWith("http")) {
                m3u8ToShow.add(m3u8list.get(i));
            }
        }
        m3u8list = m3u8ToShow;
        if (prgDialog != null)
            if (prgDialog.isShowing()) {
                prgDialog.dismiss();
            }
        if (videolist.size() > 0 || imagelist.size() > 0 || m3u8list.size() > 0) {
            FragmentManager fm = getSupportFragmentManager();
            newDownloadDialog dialog_fragment = new newDownloadDialog();
            Bundle args = new Bundle();
            args.putStringArrayList("imagelist", re_correctImages(imagelist));
            args.putStringArrayList("videolist", videolist);
            args.putStringArrayList("m3u8list", m3u8list);
            // desc is cut to its first 200 characters, and the field itself is shortened, not just
            // the argument passed to the dialog.
            if (desc.length() > 200) {
                desc = desc.substring(0, 200);
            }
            args.putString("desc", desc);
            dialog_fragment.setArguments(args);
            // show() can throw, for example after the activity's state has been saved. The retry
            // commits an empty transaction that allows state loss, then tries show() once more; a
            // second failure only shows a toast.
            try {

                dialog_fragment.show(fm, "fragment_info");
            } catch (Exception e) {
                try {
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog_fragment.show(fm, "fragment_info");
                } catch (Exception retryError) {
                    Toast toast = Toast.makeText(
                            this,
                            "something going wrong. please try again!",
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }

        } else {
            Toast toast = Toast.makeText(
                    getApplicationContext(),
                    "There is No result to show. please try Other Link!",
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Cuts anything after "jpg:" and modifies the given list in place. For example,
     * ".../media/X.jpg:large" splits into ".../media/X." and "large", and the first part plus
     * "jpg" gives ".../media/X.jpg".
     */
    private ArrayList<String> re_correctImages(ArrayList<String> imageToresolve) {
        for (int i = 0; i < imageToresolve.size(); i++) {
            if (imageToresolve.get(i).contains("jpg:")) {
                imageToresolve.set(i, imageToresolve.get(i).split("jpg:")[0] + "jpg");

            }
        }
        return imageToresolve;
    }

    public void twitterapi() {
        imagina = "";
        desc = "";
        vmap_url = "";
        m3u8video = null;
        imagelist.clear();
        videolist.clear();
        m3u8list.clear();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
        String url_checked = allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)");
        // No address found: the user gets a toast and the progress dialog is closed, because no
        // async step will run to close it.
        if (url_checked.isEmpty()) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please Check your URL if Correct ?.", Toast.LENGTH_LONG);
            toast.show();
            if (prgDialog != null)
                if (prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
        } else {
            try {
                if (url.contains("mobile.twitter.com") || url.contains("m.twitter.com")) {
                    url = url.replace("mobile.twitter.com", "twitter.com").replace("m.twitter.com", "twitter.com");
                }
                url = allinone.getRegexBack(url, "(http(s)?:\\/\\/[^\\s\"']+)");
                new async().execute();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

    }

    /**
     * First lookup: asks TwitterAPI for the tweet's media and falls back to the page scrape chain
     * when it finds none.
     */
    private class async extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * "show" (in any case) means TwitterAPI filled the lists, so the result goes straight to
         * the finish logic; anything else starts readyToAsync().
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.toLowerCase().equals("show")) {
                if (active){
                    if (counter!=5)
                        counter++;
                    mDialogAdvance();
                }
                else
                    mDialog = true;
            } else
                readyToAsync();
        }

        /**
         * Runs only if TwitterAPI.getTweetId finds an id in url. Each loop pass overwrites
         * imagelist, videolist and desc, so only the last media object's values remain. Any
         * exception is ignored and gives "", which leads to the page scrape.
         */
        @Override
        protected String doInBackground(String... args) {

            String tweetIdToDownload = TwitterAPI.getTweetId(url);
            if (!tweetIdToDownload.isEmpty()) {
                try {
                    TwitterAPI twitterAPI = new TwitterAPI();

                    // Get the media of the tweet
                    obj = twitterAPI.twitter(tweetIdToDownload);

                    for (int i = 0; i < obj.size(); i++) {

                        imagelist = obj.get(i).getImagelist();
                        videolist = obj.get(i).getVideolist();
                        desc = obj.get(i).getText();
                    }
                    if (imagelist.size() > 0) {
                        return "show";
                    } else {
                        if (videolist.size() > 0) {
                            return "show";
                        }
                    }
                } catch (Exception e) {
                }
            }
            return "";
        }
    }

    /**
     * Third step: receives the third-party page and collects every quoted MP4 URL. If none is
     * found, it falls back first to vmap_url and then to the m3u8 playlist.
     */
    private class async_2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            html = output;
            videolist = regex.getBackArray(html, "\"(http.+?\\.mp4(\\?[^\"]+)?)\"");
            if (videolist.size() > 0) {
                if (active) {
                    if (counter!=5)
                        counter++;
                    mDialogAdvance();
                } else mDialog = true;
            } else {
                // vmap_url takes priority over m3u8video. If m3u8video can't be parsed as a URL,
                // the catch finishes with what has been gathered so far.
                if (!vmap_url.isEmpty()) {
                    new async_4().execute(vmap_url, "get", "");
                } else {
                    try {
                        m3u8host = webtools.buildurl(new URL(m3u8video).getProtocol(), new URL(m3u8video).getHost());
                        new async_3().execute(m3u8video, "get", "");
                    } catch (MalformedURLException e) {
                        if (active) {
                            if (counter!=5)
                                counter++;
                            mDialogAdvance();
                        } else mDialog = true;
                    }
                }
            }
        }

        /**
         * savedeo.com addresses are fetched with Jsoup using a 10-second timeout. The result is
         * the parsed document serialized back to HTML, not the raw bytes. Other addresses use the
         * same fetch as async_0.
         */
        protected String doInBackground(String... args) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder result = new StringBuilder("");
            if (args[0].contains("savedeo.com")) {
                Document doc;
                try {
                    doc = Jsoup.connect(args[0])
                            .timeout(10 * 1000)
                            .get();
                    result.append(doc.html());
                } catch (IOException e) {
                    return "";
                }
            } else {
                try {
                    URL url = new URL(args[0]);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod(args[1].toUpperCase());
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                    int responsecode = conn.getResponseCode();
                    boolean isRedirect = false;
                    if (responsecode != HttpURLConnection.HTTP_OK) {
                        if (responsecode == HttpURLConnection.HTTP_MOVED_TEMP
                                || responsecode == HttpURLConnection.HTTP_MOVED_PERM
                                || responsecode == HttpURLConnection.HTTP_SEE_OTHER)
                            isRedirect = true;
                    }
                    if (isRedirect) {
                        String newUrl = conn.getHeaderField("Location");
                        URL urls = new URL(newUrl);
                        conn = (HttpURLConnection) urls.openConnection();
                        conn.setRequestMethod(args[1].toUpperCase());
                        conn.setReadTimeout(5500);
                        conn.setConnectTimeout(5500);
                        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                        conn.setUseCaches(false);
                        conn.setInstanceFollowRedirects(true);
                        HttpURLConnection.setFollowRedirects(true);
                    }
                    if (args[1].toLowerCase().equals("post")) {
                        try {
                            conn.setDoOutput(true);
                            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                            wr.writeBytes(args[2]);
                            wr.flush();
                            wr.close();
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(conn.getInputStream()));
                            String line;
                            while ((line = in.readLine()) != null) {
                                result.append(line);
                            }

                            in.close();
                        } catch (Exception e) {
                            return "";
                        } finally {
                            conn.disconnect();
                        }
                    } else {
                        try {
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(conn.getInputStream()));
                            String line;
                            while ((line = in.readLine()) != null) {
                                result.append(line);
                                result.append("\n");
                            }

                            in.close();
                        } catch (Exception e) {
                            return "";
                        } finally {
                            conn.disconnect();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result.toString();
        }
    }

    /**
     * Final playlist step: lists the URLs found in the m3u8 response and appends them to m3u8list.
     * Entries starting with "http" are kept as they are, and any other entry is prefixed with
     * m3u8host.
     */
    private class async_3 extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            html = output;
            for (String uris : webtools.getUrlFromM3U8(html)) {
                if (uris.startsWith("http")) {
                    m3u8list.add(uris);
                } else {
                    m3u8list.add(m3u8host + uris);
                }
            }
            if (active) {
                if (counter!=5)
                    counter++;
                mDialogAdvance();
            } else mDialog = true;
        }

        /**
         * Same fetch as async_0.doInBackground; playlists come through GET, so line breaks are
         * kept for webtools.getUrlFromM3U8.
         */
        protected String doInBackground(String... args) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder result = new StringBuilder("");
            try {
                URL url = new URL(args[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(args[1].toUpperCase());
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                int responsecode = conn.getResponseCode();
                boolean isRedirect = false;
                if (responsecode != HttpURLConnection.HTTP_OK) {
                    if (responsecode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responsecode == HttpURLConnection.HTTP_MOVED_PERM
                            || responsecode == HttpURLConnection.HTTP_SEE_OTHER)
                        isRedirect = true;
                }
                if (isRedirect) {
                    String newUrl = conn.getHeaderField("Location");
                    URL urls = new URL(newUrl);
                    conn = (HttpURLConnection) urls.openConnection();
                    conn.setRequestMethod(args[1].toUpperCase());
                    conn.setReadTimeout(5500);
                    conn.setConnectTimeout(5500);
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                if (args[1].toLowerCase().equals("post")) {
                    try {
                        conn.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                        wr.writeBytes(args[2]);
                        wr.flush();
                        wr.close();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                } else {
                    try {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                            result.append("\n");
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }

    /**
     * Handles the vmap response: the first https address found there is read as a playlist through
     * async_3, and if none is found the result is finished as it stands.
     */
    private class async_4 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            html = output;
            // The lazy pattern captures from the first "https" up to and including the next line
            // break. That break is present only because the GET path of doInBackground appends
            // "\n" to each line.
            videoTester = allinone.getRegexBack(html, "(https.+?\\n)");
            if (!videoTester.isEmpty()) {
                new async_3().execute(videoTester, "get", "");
            } else {
                if (active) {
                    if (counter!=5)
                        counter++;
                    mDialogAdvance();
                } else mDialog = true;
            }
        }

        /**
         * Same fetch as async_0.doInBackground.
         */
        protected String doInBackground(String... args) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder result = new StringBuilder("");
            try {
                URL url = new URL(args[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(args[1].toUpperCase());
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                int responsecode = conn.getResponseCode();
                boolean isRedirect = false;
                if (responsecode != HttpURLConnection.HTTP_OK) {
                    if (responsecode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responsecode == HttpURLConnection.HTTP_MOVED_PERM
                            || responsecode == HttpURLConnection.HTTP_SEE_OTHER)
                        isRedirect = true;
                }
                if (isRedirect) {
                    String newUrl = conn.getHeaderField("Location");
                    URL urls = new URL(newUrl);
                    conn = (HttpURLConnection) urls.openConnection();
                    conn.setRequestMethod(args[1].toUpperCase());
                    conn.setReadTimeout(5500);
                    conn.setConnectTimeout(5500);
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }
                if (args[1].toLowerCase().equals("post")) {
                    try {
                        conn.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                        wr.writeBytes(args[2]);
                        wr.flush();
                        wr.close();
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                } else {
                    try {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            result.append(line);
                            result.append("\n");
                        }

                        in.close();
                    } catch (Exception e) {
                        return "";
                    } finally {
                        conn.disconnect();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }

    /**
     * Requests an Audience Network native ad. On error its container is hidden. On load, the text
     * views are filled, the ad options view replaces any previous one, and the title and
     * call-to-action views are moved from their parents into the media view. The container is then
     * registered for clicks and loaded is set.
     */
    private void setNewNative() {
        final NativeAd nativeAd = new NativeAd(this, facebookAudienceNetwork.fbNAtive_OTHERS);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                nativeAdContainer.setVisibility(View.GONE);
                Log.e("abc", "============DetailNativeadError==========" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one requested here.
                if (ad != nativeAd) {
                    return;
                }
                nativeAdContainer.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                AdOptionsView adOptionsView = new AdOptionsView(tweetapi.this, nativeAd, null);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView);

                ((ViewGroup) nativeAdTitle.getParent()).removeView(nativeAdTitle);
                ((ViewGroup) nativeAdCallToAction.getParent()).removeView(nativeAdCallToAction);
                nativeAdMedia.addView(nativeAdTitle);
                nativeAdMedia.addView(nativeAdCallToAction);

                // Register the ad container, media and icon for interaction
                nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon);
                loaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

// Request an ad
        nativeAd.loadAd();
    }

    /**
     * Creates a new AdMob interstitial each call, loads it, and shows it as soon as loading
     * succeeds; a failure is only logged.
     */
    public void ShowFulladmob() {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(admob.interstitial);
        AdRequest adRequestInter = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequestInter);
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdLoaded() {
                admobInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("abc", "========error=========" + i);
                super.onAdFailedToLoad(i);
            }
        });
    }

}
