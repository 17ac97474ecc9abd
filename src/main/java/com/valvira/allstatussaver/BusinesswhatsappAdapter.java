/*
 * Shows a list of status files as card rows, each with a thumbnail or a type icon and three
 * actions. Save passes the file and the save folder to allinone.moveFile, asks the media scanner
 * to index the result, then has the host activity reload its media. Tapping a card starts an
 * interstitial ad, picking the network by row parity, and opens an image or video viewer at the
 * same time. Share hands the path to gifanimate.mediaShare. The save folder comes from shared
 * preferences; the first call stores a default. The host activity must be a businesswhatsappapi,
 * because save casts it to that type.
 */
package com.valvira.allstatussaver;

import Utils.allinone;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class BusinesswhatsappAdapter extends RecyclerView.Adapter<BusinesswhatsappAdapter.ViewHolder> {
    /**
     * Context for Glide, Picasso, toasts, dialogs, intents, ads and preferences.
     */
    private Activity activity;
    /**
     * Holds the caller's list itself, since the constructor stores the reference it is given, so
     * the caller's changes show up here.
     */
    private ArrayList<File> alFiles = new ArrayList<>();
    /**
     * The file bound most recently, overwritten on each bind; the video branch loads its thumbnail
     * from this field.
     */
    private File file;
    /**
     * Replaced on each odd-row card tap; the listener reads this field to show the ad once it has
     * loaded.
     */
    InterstitialAd interstitialAdFB;
    /**
     * Created anew on every save tap and dismissed before that tap's handler returns.
     */
    ProgressDialog prgDialog;
    /**
     * Long.getLong reads a system property named "122", so this is null unless such a property is
     * set.
     */
    Long size = Long.getLong("122");
    /**
     * Reassigned on every mBaseFolderPath call.
     */
    SharedPreferences sharedPref;

    /**
     * Caches the row's child views so that binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView imagePlayer;
        private ImageView imagePlayerGif;
        private ImageView imagevi;
        private Button save;
        private ImageButton view;

        ViewHolder(View view) {
            super(view);
            imagevi = view.findViewById(R.id.thumbnail);
            imagePlayer = view.findViewById(R.id.iconplayer);
            imagePlayerGif = view.findViewById(R.id.iconplayergif);
            save = view.findViewById(R.id.save);
            this.view = view.findViewById(R.id.view);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    BusinesswhatsappAdapter(Activity activity, ArrayList<File> arrayList) {
        this.alFiles = arrayList;
        this.activity = activity;
    }

    /**
     * Builds a new AdMob interstitial on every call and shows it from onAdLoaded, so nothing
     * appears if loading fails; the close and failure callbacks only call super.
     */
    private void showAdmob() {
        final com.google.android.gms.ads.InterstitialAd minterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        minterstitialAd.setAdUnitId(admob.interstitial);
        minterstitialAd.loadAd(new AdRequest.Builder().build());
        minterstitialAd.setAdListener(new AdListener() {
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
                                          public void onAdFailedToLoad(int errorCode) {
                                              super.onAdFailedToLoad(errorCode);
                                          }
                                      }
        );
    }

    @Override
    public int getItemCount() {
        return alFiles.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsapp_recylcer_children, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // A failure anywhere below is caught at the end of this method, and the listeners not yet
        // set for this row stay unset.
        File statusFile = this.alFiles.get(position);
        try {
            Log.e("abc", " =====jpast======= " + statusFile.getAbsolutePath());
            this.file = statusFile;
            // A recycled row starts with both icons hidden; only a video or GIF shows one again.
            viewHolder.imagePlayer.setVisibility(View.GONE);
            viewHolder.imagePlayerGif.setVisibility(View.GONE);
            // A directory, or a file that matches no type check, keeps whatever image the recycled
            // row showed before.
            if (!statusFile.isDirectory()) {
                if (gifanimate.isVideo(statusFile.getAbsolutePath())) {
                    viewHolder.imagePlayer.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(activity).load(this.file).placeholder(R.drawable.thunbails).into(viewHolder.imagevi);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else if (gifanimate.isAudio(statusFile.getAbsolutePath())) {
                    viewHolder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
                } else if (gifanimate.isImage(statusFile.getAbsolutePath())) {
                    // The suffix check is done on a lowercased path, so ".GIF" also shows the GIF
                    // badge.
                    if (statusFile.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                        viewHolder.imagePlayerGif.setVisibility(View.VISIBLE);
                    }
                    Picasso.with(activity).load(this.file).into(viewHolder.imagevi);
                } else if (gifanimate.isPDF(statusFile.getAbsolutePath())) {
                    viewHolder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
                }
            }
            // The handlers capture the position from bind time and look the file up in the list
            // again when tapped.
            viewHolder.save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    File file = alFiles.get(position);
                    File src = new File(file.getAbsolutePath());
                    File dest = new File(mBaseFolderPath());
                    // The dialog cannot be cancelled and is dismissed at the end of the same tap,
                    // on both the success path and the IOException path.
                    prgDialog = new ProgressDialog(activity);
                    prgDialog.setCancelable(false);
                    prgDialog.show();
                    try {
                        // The returned file, not src, is what the media scanner is given, so the
                        // scan covers the file's place in the save folder.
                        final File finalFile = allinone.moveFile(src, dest, false);
                        Log.e("abc", "===src=====" + src);
                        Toast.makeText(activity, "Saved Successful.", Toast.LENGTH_SHORT).show();
                        // Scanning makes the saved file visible to media apps; the callback only
                        // logs.
                        MediaScannerConnection.scanFile(activity, new String[]{finalFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.e("abc", "=Media path=" + path);
                                Log.e("abc", "=Media uri=" + uri);
                                Log.e("abc", "=Media dest string=" + finalFile.toString());
                            }
                        });
                        ((businesswhatsappapi) activity).loadMedia();
                    } catch (IOException e) {
                        // Only IOException is caught here; the success toast has already been
                        // shown before any later step runs.
                        Toast.makeText(activity, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                    }
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                }
            });
            // Even positions start an AdMob ad and odd positions a Facebook ad; position 3, for
            // example, uses Facebook. The ad only starts loading, and the viewer opens at once.
            // Paths ending in ".jpg", ".gif" or ".png" open gifanimate with the path and the
            // position as a string; any other path opens VideoViewerActivity. The suffix test is
            // case-sensitive, so "a.JPG" goes to the video viewer.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    File file = alFiles.get(position);
                    if (position % 2 == 0) {
                        showAdmob();
                        if (file.getAbsolutePath().endsWith(".jpg")) {
                            Intent intent = new Intent(activity, gifanimate.class);
                            intent.putExtra("gif", file.getAbsolutePath());
                            intent.putExtra("pos", "" + position);
                            activity.startActivity(intent);
                        } else if (file.getAbsolutePath().endsWith(".gif")) {
                            Intent intent = new Intent(activity, gifanimate.class);
                            intent.putExtra("gif", file.getAbsolutePath());
                            intent.putExtra("pos", "" + position);
                            activity.startActivity(intent);
                        } else if (file.getAbsolutePath().endsWith(".png")) {
                            Intent intent = new Intent(activity, gifanimate.class);
                            intent.putExtra("gif", file.getAbsolutePath());
                            intent.putExtra("pos", "" + position);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, VideoViewerActivity.class);
                            intent.putExtra("vid", file.getAbsolutePath());
                            activity.startActivity(intent);
                        }
                    } else {
                        mInterstitialAdFB();
                        if (file.getAbsolutePath().endsWith(".jpg")) {
                            Intent intent = new Intent(activity, gifanimate.class);
                            intent.putExtra("gif", file.getAbsolutePath());
                            intent.putExtra("pos", "" + position);
                            activity.startActivity(intent);
                        } else if (file.getAbsolutePath().endsWith(".gif")) {
                            Intent intent = new Intent(activity, gifanimate.class);
                            intent.putExtra("gif", file.getAbsolutePath());
                            intent.putExtra("pos", "" + position);
                            activity.startActivity(intent);
                        } else if (file.getAbsolutePath().endsWith(".png")) {
                            Intent intent = new Intent(activity, gifanimate.class);
                            intent.putExtra("gif", file.getAbsolutePath());
                            intent.putExtra("pos", "" + position);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, VideoViewerActivity.class);
                            intent.putExtra("vid", file.getAbsolutePath());
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            // Sharing looks up the file by the position captured at bind time.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    gifanimate.mediaShare(alFiles.get(position).getAbsolutePath(), activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored value of "DEFAULT" means no folder has been chosen yet. In that case the path is
     * built from external storage and the folder name, the folder is created, and the path is
     * saved, so later calls take the else branch. mkdir creates only the last level and its result
     * is ignored, so the returned path may not exist.
     */
    String mBaseFolderPath() {
        String folderPath;
        this.sharedPref = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        if (this.sharedPref.getString(this.activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            folderPath = Environment.getExternalStorageDirectory() + File.separator + this.activity.getResources().getString(R.string.foldername);
            if (!new File(folderPath).exists()) {
                new File(folderPath).mkdir();
            }
            SharedPreferences.Editor edit = this.sharedPref.edit();
            edit.putString(this.activity.getResources().getString(R.string.pref_dir), folderPath);
            edit.apply();
        } else {
            folderPath = this.sharedPref.getString(this.activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            // Creates the stored folder again if it has been deleted since it was chosen.
            if (!new File(folderPath).exists()) {
                new File(folderPath).mkdir();
            }
        }
        return folderPath;
    }

    /**
     * Creates a new Facebook interstitial on each call, setting the listener before loadAd so that
     * the ad can show from onAdLoaded. Errors are only logged.
     */
    public void mInterstitialAdFB() {
        Log.e("abc", "======================================");
        this.interstitialAdFB = new InterstitialAd(this.activity, facebookAudienceNetwork.fbInterstitialID);
        this.interstitialAdFB.setAdListener(new InterstitialAdListener() {

            public void onError(Ad ad, AdError adError) {
                Log.e("abc", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
                interstitialAdFB.show();
            }

            public void onAdClicked(Ad ad) {
                Log.e("abc", "Interstitial ad clicked!");
            }

            public void onLoggingImpression(Ad ad) {
                Log.e("abc", "Interstitial ad impression logged!");
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }
        });
        this.interstitialAdFB.loadAd();
    }
}
