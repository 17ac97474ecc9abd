/*
 * Adapter that fills a list of tiles from subLayoutMap entries, each tile showing a title, an icon
 * and a card colour, and turns a tap on a tile into a screen launch chosen by the entry's numeric
 * id. Binding reads the entry at the row position, while the ViewHolder registers itself as the
 * card's click listener and reads the entry again from the adapter position at tap time. Ids 1, 2
 * and 4 also request a Facebook interstitial through mInterstitialAdFB. Ids 3, 5 and 6 show the
 * shared interstitial held in MainActivity and reset its listener so that ad is reloaded after it
 * closes.
 */
package com.valvira.allstatussaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import config.facebookAudienceNetwork;

import java.util.ArrayList;

class subLayoutClass extends RecyclerView.Adapter<subLayoutClass.ViewHolder> {

    /**
     * Entries in display order. The adapter keeps the caller's list itself rather than a copy, so
     * binding, clicks and getItemCount all see later changes to it.
     */
    private ArrayList<subLayoutMap> mData;
    private Activity activity;
    /**
     * Most recently created Facebook interstitial. Each mInterstitialAdFB call replaces it, and
     * the load listener reads this field to show the ad.
     */
    InterstitialAd interstitialAdFB;

    subLayoutClass(Activity activity, ArrayList<subLayoutMap> modelArrayList) {
        this.mData = modelArrayList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sublayout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The entry supplies the text, the drawable and a colour int that is passed straight to
        // the card background.
        final subLayoutMap cm = mData.get(position);
        // set the data in items
        holder.title.setText(cm.getTitle());
        holder.imagevi.setImageDrawable(cm.getIcon());
        holder.cardView.setCardBackgroundColor(cm.getColor());
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private ImageView imagevi;
        private CardView cardView;


        ViewHolder(View itemView) {
            super(itemView);
            imagevi = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.card_view);
            // Only the card is registered with this holder, so onClick is reached through the card
            // view.
            cardView.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Reads the entry from the holder's current adapter position, not the bound one, so a
            // moved row still opens the entry it now shows. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) while a row is being removed, and mData.get throws for
            // that index.
            subLayoutMap cm = mData.get(getAdapterPosition());
            int index = cm.getId();

            if (R.id.card_view == v.getId()) {
                switch (v.getId()) {
                    case R.id.card_view:
                        // The id picks the target. For example, an entry with id 4 requests a
                        // Facebook ad and opens pinterest, while an id outside 1 to 6 makes the
                        // tap do nothing.
                        switch (index) {
                            case 1:
                                // The ad request is asynchronous, so the target activity starts
                                // right away and the ad is shown over it once it loads, if it
                                // loads at all.
                                mInterstitialAdFB();
                                activity.startActivity(new Intent(activity, whatsappapi.class));
                                break;
                            case 2:
                                mInterstitialAdFB();
                               activity.startActivity(new Intent(activity,faceapi.class));

                                break;
                            case 3:
                                activity.startActivity(new Intent(activity, instaapi.class));
                                // Shows the shared ad after starting instaapi. The listener set
                                // next replaces any earlier one, so closing the ad reloads it with
                                // MainActivity.madRequest for the next tap, and a failed load only
                                // logs its error code.
                                MainActivity.minterstitialAd.show();

                                MainActivity.minterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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

                                break;
                            case 4:
                                mInterstitialAdFB();
                                activity.startActivity(new Intent(activity, pinterest.class));
                                break;
                            case 5:
                                activity.startActivity(new Intent(activity, tweetapi.class));
                                MainActivity.minterstitialAd.show();

                                MainActivity.minterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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

                                break;
                            case 6:
                                activity.startActivity(new Intent(activity, businesswhatsappapi.class));
                                MainActivity.minterstitialAd.show();

                                MainActivity.minterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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

                                break;

                        }
                }

            }

        }
    }

    /**
     * Creates a fresh Facebook interstitial on every call, stores it in interstitialAdFB and
     * starts loading it. The ad is shown from onAdLoaded, so the caller never waits, and a load
     * error is only logged.
     */
    public void mInterstitialAdFB() {

        Log.e("abc","======================================");
        interstitialAdFB = new InterstitialAd(activity, facebookAudienceNetwork.fbInterstitialID);

        interstitialAdFB.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("abc", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("abc", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("abc", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

        });

        interstitialAdFB.loadAd();
    }
}
