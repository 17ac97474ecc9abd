/*
 * A list adapter for image URLs. Each row loads its URL with Glide and offers three actions.
 * Tapping the image shows MainActivity's shared interstitial and opens the imageview screen with
 * the URL. The download button queues a notification download into the save folder under a random
 * name and records its id in MainActivity.downloadid. The back button finishes the activity, so
 * the context passed in must be an Activity.
 */
package com.valvira.allstatussaver;

import Utils.allinone;
import Utils.downloaderFile;
import Utils.webtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;

import java.io.File;
import java.util.ArrayList;

public class InstaImageAdapter extends BaseAdapter {
    Activity activity;
    /**
     * The caller's list itself, since the constructor stores the reference.
     */
    ArrayList<String> imagelist = new ArrayList<>();
    LayoutInflater layoutInflater;
    /**
     * Used for inflating, Glide, resources and finish, while activity is used for intents, toasts
     * and downloads.
     */
    Context mContext;
    /**
     * Read once in the constructor, then used by downloader and mBaseFolderPath.
     */
    SharedPreferences preferences;

    /**
     * Attached to each row as its tag, so a recycled row reuses the lookups.
     */
    private class ViewHolder {
        Button btndl;
        Button btndown;
        ImageView ivInsta;

        private ViewHolder() {
        }
    }

    public InstaImageAdapter(Activity activity, Context context, ArrayList<String> arrayList) {
        this.mContext = context;
        this.imagelist = arrayList;
        this.activity = activity;
        this.preferences = context.getSharedPreferences(context.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        this.layoutInflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        return this.imagelist.size();
    }

    public Object getItem(int position) {
        // Always returns null, so callers must read items by position from imagelist.
        return null;
    }

    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates only when there is no view to recycle, and tags the new row with its holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.layoutInflater.inflate(R.layout.item_insta, viewGroup, false);
            viewHolder.btndl = view.findViewById(R.id.btndl);
            viewHolder.btndown = view.findViewById(R.id.btback);
            viewHolder.ivInsta = view.findViewById(R.id.ivInsta);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            Glide.with(this.mContext).load(this.imagelist.get(position)).placeholder(R.drawable.thunbails).into(viewHolder.ivInsta);
        } catch (Exception e) {
            // Load errors are swallowed, leaving the placeholder or the previous image.
            e.getStackTrace();
        }
        viewHolder.ivInsta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The listener is replaced on each tap. When the ad closes it reloads with
                    // MainActivity.madRequest, so a later tap has an ad ready. If show throws, the
                    // catch below also skips opening the viewer.
                    MainActivity.minterstitialAd.show();
                    MainActivity.minterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                        }

                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("abc", "=============InterError====" + i);
                        }
                    });
                    Intent intent = new Intent(activity, imageview.class);
                    intent.putExtra("src", imagelist.get(position));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
        viewHolder.btndl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                downloader(imagelist.get(position));
            }
        });
        viewHolder.btndown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((Activity) mContext).finish();
            }
        });
        return view;
    }

    /**
     * Builds the target as folder + "/" + random name + the URL's extension, and notifies unless
     * the preference is false, which defaults to true. On any exception it retries once with
     * File.separator; a second failure only shows a toast.
     */
    public void downloader(String url) {
        try {
            String mBaseFolderPath = mBaseFolderPath();
            String extensionFromUrl = webtools.getExtensionFromUrl(url);
            String destPath = mBaseFolderPath + "/" + allinone.getRandomName() + extensionFromUrl;
            boolean notify = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);
            // Records the download id so MainActivity can track the download.
            MainActivity.downloadid.add(downloaderFile.notificationDownloader(this.activity, url, destPath, notify));
            Toast.makeText(this.activity, "Download started ...", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            try {
                String mBaseFolderPath = mBaseFolderPath();
                String extensionFromUrl = webtools.getExtensionFromUrl(url);
                String destPath = mBaseFolderPath + File.separator + allinone.getRandomName() + extensionFromUrl;
                boolean notify = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);
                MainActivity.downloadid.add(downloaderFile.notificationDownloader(this.activity, url, destPath, notify));
                Toast.makeText(this.activity, "Download started ...", Toast.LENGTH_LONG).show();
            } catch (Exception retryError) {
                Toast.makeText(this.activity, "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Works the same way as the other mBaseFolderPath: "DEFAULT" means a default folder is created
     * and saved, otherwise the stored folder is created again if missing. This one uses the
     * preferences read in the constructor.
     */
    String mBaseFolderPath() {
        String folderPath;
        if (this.preferences.getString(this.mContext.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            folderPath = Environment.getExternalStorageDirectory() + File.separator + this.mContext.getResources().getString(R.string.foldername);
            if (!new File(folderPath).exists()) {
                new File(folderPath).mkdir();
            }
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putString(this.mContext.getResources().getString(R.string.pref_dir), folderPath);
            edit.apply();
        } else {
            folderPath = this.preferences.getString(this.mContext.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(folderPath).exists()) {
                new File(folderPath).mkdir();
            }
        }
        return folderPath;
    }

    /**
     * Creates a new AdMob interstitial on each call and shows it as soon as it loads; a failure is
     * only logged.
     */
    public void ShowFulladmob() {
        final InterstitialAd interstitialAd = new InterstitialAd(this.activity);
        interstitialAd.setAdUnitId(admob.interstitial);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                interstitialAd.show();
            }

            public void onAdFailedToLoad(int i) {
                Log.e("abc", "========error=========" + i);
                super.onAdFailedToLoad(i);
            }
        });
    }
}
