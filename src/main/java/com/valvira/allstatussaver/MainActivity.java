/*
 * Builds the start screen and routes the user onward. It shows a two-column grid of six service
 * entries and buttons to the saved-files list and the privacy page, and it sends text shared from
 * other apps to the right screen. It also creates the interstitial ad and its request and keeps
 * them in static fields that any screen can reach; those fields stay null until this screen has
 * been created.
 */
package com.valvira.allstatussaver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;

import java.util.ArrayList;

/**
 * The start screen: the menu grid of the six screens, the ways to the saved files and the privacy
 * policy, and the entry for links shared to the app. It holds the AdMob interstitial and the
 * download ids that the other screens share.
 */
public class MainActivity extends AppCompatActivity {
    public static InterstitialAd minterstitialAd;
    public static AdRequest madRequest;
    /**
     * Static, so the list lives as long as the process and is shared by every screen, and
     * recreating this activity does not reset it.
     */
    public static ArrayList<Long> downloadid = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        admob.admobBannerCall(this, findViewById(R.id.admob));

        // The request is kept in madRequest, so later loads can reuse the same instance.
        madRequest = new AdRequest.Builder().build();
        minterstitialAd = new InterstitialAd(this);
        minterstitialAd.setAdUnitId(admob.interstitial);
        minterstitialAd.loadAd(madRequest);

        // The first argument of each entry is the id that subLayoutClass maps to a screen, so
        // these numbers must stay in step with it; the last is an ARGB colour.
        ArrayList<subLayoutMap> items = new ArrayList<>();
        items.add(new subLayoutMap(1, "WhatsApp", ContextCompat.getDrawable(this, R.drawable.ic_whatsapp), 0xFFC8E6C9));
        items.add(new subLayoutMap(2, "Facebook", ContextCompat.getDrawable(this, R.drawable.ic_facebook), 0xFFBBDEFB));
        items.add(new subLayoutMap(3, "Instagram", ContextCompat.getDrawable(this, R.drawable.ic_instagram), 0xFFF8BBD0));
        items.add(new subLayoutMap(4, "Pinterest", ContextCompat.getDrawable(this, R.drawable.ic_pinterest), 0xFFFFCDD2));
        items.add(new subLayoutMap(5, "Twitter", ContextCompat.getDrawable(this, R.drawable.ic_twitter), 0xFFB3E5FC));
        items.add(new subLayoutMap(6, "WhatsApp Business", ContextCompat.getDrawable(this, R.drawable.ic_business), 0xFFB2DFDB));
        RecyclerView menuGrid = findViewById(R.id.menu_grid);
        menuGrid.setLayoutManager(new GridLayoutManager(this, 2));
        menuGrid.setAdapter(new subLayoutClass(this, items));

        findViewById(R.id.btnSaved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, recyclerview.class));
            }
        });
        findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, privacy.class));
            }
        });

        // A link shared to the app opens the screen that reads it.
        Intent intent = getIntent();
        // Only a plain-text share is handled; a normal launch has no ACTION_SEND and skips this
        // block.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Pinterest is tested first, so a text holding both kinds of link opens the Pinterest
            // screen. The whole shared text goes in the sharedurl extra, not just the link, and a
            // null text falls through to the toast.
            if (text != null && (text.contains("pinterest.") || text.contains("pin.it"))) {
                startActivity(new Intent(this, pinterest.class).putExtra("sharedurl", text));
            } else if (text != null && text.contains("twitter.com")) {
                startActivity(new Intent(this, tweetapi.class).putExtra("sharedurl", text));
            } else {
                Toast.makeText(this, "Sorry, only Pinterest and Twitter links can be shared here.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
