/*
 * Grid adapter over an array of status files that draws a thumbnail or a fixed icon for each file
 * and gives each row three actions: save, open and share. Binding picks the preview by file kind
 * through gifanimate's type checks. The save button hands the file to allinone.moveFile with the
 * folder from mBaseFolderPath, requests a media scan and asks the hosting whatsappapi activity to
 * reload its list. Tapping the card shows an interstitial, AdMob on even positions and Facebook on
 * odd ones, then opens gifanimate for images or VideoViewerActivity for everything else.
 */
package com.valvira.allstatussaver;

import Utils.allinone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.io.IOException;

class whatsappAdapter extends RecyclerView.Adapter<whatsappAdapter.ViewHolder> {
    /**
     * Files in the order the caller sorted them. The array is held as given, and every click
     * handler indexes it with the position captured at bind time.
     */
    private File[] mData;
    Long size = Long.getLong("122");
    private Activity activity;
    /**
     * Overwritten on each bind with the row's file. The handlers do not read it and look up mData
     * again instead.
     */
    private File file;
    SharedPreferences sharedPref;
    InterstitialAd interstitialAdFB;
    ProgressDialog prgDialog;


    whatsappAdapter(Activity activity, File[] files) {
        this.mData = files;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.whatsapp_recylcer_children, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        file = mData[position];
        // A recycled row starts with both icons hidden; only a video or GIF shows one again.
        holder.imagePlayer.setVisibility(View.GONE);
        holder.imagePlayerGif.setVisibility(View.GONE);

        // Directories, and files that match none of the checks below, leave imagevi untouched, so
        // a recycled row keeps the image of the file it showed before.
        if (!file.isDirectory()) {
            if (gifanimate.isVideo(file.getAbsolutePath())) {
                holder.imagePlayer.setVisibility(View.VISIBLE);
                try {
                    // Glide loads a frame from the video file and shows the placeholder while
                    // loading. Exceptions thrown while starting the request are caught and
                    // dropped.
                    Glide.with(activity)
                            .load(file)
                            .placeholder(R.drawable.thunbails)
                            .into(holder.imagevi);
                } catch (Exception e) {
                    e.getStackTrace();
                }

            } else if (gifanimate.isAudio(file.getAbsolutePath())) {
                holder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
            } else if (gifanimate.isImage(file.getAbsolutePath())) {
                // GIFs show the GIF badge.
                if (file.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                    holder.imagePlayerGif.setVisibility(View.VISIBLE);
                }
                Picasso.with(activity).load(file).into(holder.imagevi);
            } else if (gifanimate.isPDF(file.getAbsolutePath())) {
                holder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
            }
        }

        // A new listener is set on every bind. It captures position, so it acts on the file at the
        // row's bind-time index.
        holder.save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {

                File f = mData[position];
                final File src = new File(f.getAbsolutePath());

                // Resolving the destination also creates the folder and may store its path in
                // preferences.
                File dest = new File(mBaseFolderPath());

                // The dialog is shown and dismissed inside the same click on the main thread, so
                // the save runs synchronously between those two steps.
                prgDialog = new ProgressDialog(activity);
                prgDialog.setCancelable(false);
                prgDialog.show();

                try {
                    // allinone.moveFile gets the source, the folder and false. The File it returns
                    // is what the media scanner is told about, so the media store indexes the
                    // saved file.
                    final File finalFile = allinone.moveFile(src, dest, false);

                    Log.e("abc", "===src=====" + src);

                    Toast.makeText(activity, "Saved Successful.", Toast.LENGTH_SHORT).show();
                    // The scan callback only logs. Right after the scan request, the cast to
                    // whatsappapi calls its loadMedia to rebuild the grid, and with any other
                    // activity that cast throws ClassCastException, which is not caught here.
                    MediaScannerConnection.scanFile(activity, new String[]{finalFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("abc", "=Media path=" + path);
                            Log.e("abc", "=Media uri=" + uri);
                            Log.e("abc", "=Media dest string=" + finalFile.toString());
                        }
                    });
                    ((whatsappapi) activity).loadMedia();

                } catch (IOException e) {
                    // Only IOException is caught. Its toast replaces the success message, and the
                    // list is not reloaded.
                    Toast.makeText(activity, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                }

                // Dismissal runs on both the success path and the IOException path.
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }


            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {

                // Alternates ad networks by position. Position 4 gives 4%2 = 0 and shows an AdMob
                // interstitial, while position 3 gives 1 and requests a Facebook one. Both
                // branches then route the same way by file suffix.
                if(position%2 == 0){
                    showAdmob();

                    File vi = mData[position];
                    // The suffix checks are case-sensitive. A path ending in .jpg, .gif or .png
                    // opens gifanimate with the path under gif. Any other name, including .JPG or
                    // audio and PDF files, opens VideoViewerActivity with the path under vid. In
                    // both cases the position travels as a string under pos.
                    if (vi.getAbsolutePath().endsWith(".jpg")) {
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                    } else if (vi.getAbsolutePath().endsWith(".gif")) {
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                    } else if (vi.getAbsolutePath().endsWith(".png")) {
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                    } else {
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                        Intent intent = new Intent(activity, VideoViewerActivity.class);
                        intent.putExtra("vid", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                    }

                }
                else{
                    mInterstitialAdFB();

                    File vi = mData[position];
                    if (vi.getAbsolutePath().endsWith(".jpg")) {
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                    } else if (vi.getAbsolutePath().endsWith(".gif")) {
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                    } else if (vi.getAbsolutePath().endsWith(".png")) {
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                    } else {
                        Log.e("abc", "==========vi.getAbsolutePath()=======" + vi.getAbsolutePath());
                        Intent intent = new Intent(activity, VideoViewerActivity.class);
                        intent.putExtra("vid", vi.getAbsolutePath());
                        intent.putExtra("pos", "" + position);
                        activity.startActivity(intent);
                    }


                }

                Log.e("abc", "=================position====" + position);

            }
        });

        // Shares the file at the captured position through gifanimate.mediaShare.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the path from mData at share time, using the position captured when the
                // row was bound.
                gifanimate.mediaShare(mData[position].getAbsolutePath(), activity);

            }
        });
    }

    /**
     * Builds a new AdMob interstitial on every call, using the unit id from admob.interstitial,
     * loads a fresh request and shows the ad from onAdLoaded. Closing the ad or failing to load it
     * only runs the base behaviour.
     */
    private void showAdmob() {
      final com.google.android.gms.ads.InterstitialAd
                minterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        minterstitialAd.setAdUnitId(admob.interstitial);

        minterstitialAd.loadAd(new AdRequest.Builder().build());
        minterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                minterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }


        });

    }

    /**
     * Returns the save folder and creates it when it is absent. The path is read from the
     * preferences file named by pref_appname under the pref_dir key. The default DEFAULT marks a
     * first run, in which the folder is built from external storage and foldername and written
     * back, so later calls take the first branch. mkdir creates only the last directory level and
     * its result is ignored, so the path is returned even if the folder could not be made.
     */
    String mBaseFolderPath() {
        String folderPath;
        sharedPref = activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);

        if (!sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            folderPath = sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            File dir = new File(folderPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            folderPath = Environment.getExternalStorageDirectory() + File.separator +
                    activity.getResources().getString(R.string.foldername);
            File dir = new File(folderPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), folderPath);
            editor.apply();
        }
        return folderPath;


    }


    @Override
    public int getItemCount() {
        // Counts every entry, including directories, which bind with no new preview.
        return mData.length;
    }

    /**
     * Caches the row's views. All listeners are attached in onBindViewHolder rather than here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imagevi, imagePlayer, imagePlayerGif;
        private CardView cardView;
        private Button save;
        private ImageButton view;

        ViewHolder(View itemView) {
            super(itemView);
            imagevi = itemView.findViewById(R.id.thumbnail);
            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);
            save = itemView.findViewById(R.id.save);
            view = itemView.findViewById(R.id.view);
            cardView = itemView.findViewById(R.id.card_view);
        }


    }

    /**
     * A new Facebook interstitial is created for every odd-position tap and shown from onAdLoaded,
     * while the opened activity starts immediately without waiting for it.
     */
    public void mInterstitialAdFB() {

        Log.e("abc", "======================================");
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
