/*
 * Shows one GIF and lets the user share it or save it into the app's output folder, with a
 * Facebook Audience Network banner and an admob banner. The GIF comes either from a "gif" string
 * extra holding a path, or from an ACTION_VIEW intent whose type starts with "image/"; both set
 * the GifImageView and the title, and src keeps whichever source was used. mBaseFolderPath picks
 * the save folder from shared preferences and stores a default on first use. The static helpers
 * share a file with a MIME type chosen from its extension, share plain text, and classify paths by
 * suffix.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class gifanimate extends AppCompatActivity {
    ProgressDialog prgDialog;
    GifImageView gifView;
    String src;
    private int position;
    private File[] mData;
    /**
     * Replaced by the file name without ".gif" when one can be read from the extra or from the
     * intent data.
     */
    String title="playing ...";
    private LinearLayout optionsHolderll;
    private ImageView ivBAck, ivShare, ivDownload;
    private TextView tvBack;
    SharedPreferences sharedPref;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifanimatedxml);

        LinearLayout adContainer = findViewById(R.id.unitads);
        // Uses the banner ID meant for the secondary screens rather than the home one.
        AdView adView = new AdView(this, facebookAudienceNetwork.fbBannerID_OTHERS, AdSize.BANNER_320_50);

        adContainer.addView(adView);
        adView.loadAd();
        admob.admobBannerCall(gifanimate.this,findViewById(R.id.admob));

        Intent intent = getIntent();


        ivBAck = findViewById(R.id.back);
        ivShare = findViewById(R.id.share);
        ivDownload = findViewById(R.id.download);

        ivBAck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(Uri.parse(src).getPath());
                Log.e("abc", "===vi===" +file );
                mediaShare(file.getAbsolutePath(),gifanimate.this);
            }
        });

        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            if (getIntent().hasExtra("gif")) {
                // Takes the text after the last slash and cuts at ".gif": "/s/funny.gif" gives
                // "funny". Any exception shows a retry toast and leaves the default title.
                title = (getIntent().getStringExtra("gif")
                        .substring(getIntent().getStringExtra("gif").lastIndexOf("/") + 1)).split("\\.gif")[0];//get name only
            }
        } catch (Exception e) {
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
        }
        try {
            String action = intent.getAction();
            String type = intent.getType();
            // Handles an outside view intent; the type must be present and start with "image/",
            // otherwise only the gif extra below can fill the view.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    try {
                        title=(intent.getData().getPath().substring(intent.getData().getPath().lastIndexOf("/") + 1)).split("\\.gif")[0];
                    } catch (Exception e) {
                        //do nothing
                    }
                    gifView = findViewById(R.id.gif);
                    gifView.setImageURI(intent.getData());
                }
            }
        } catch (Exception e) {
            //donothing
        }
        try {
            if (getIntent().hasExtra("gif")) {
                // From Android N a content URI from the app's FileProvider, with the package name
                // plus ".provider" as authority, is used; older versions take a plain file URI.
                Uri imageUri=Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                        FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getApplicationContext().getPackageName() + ".provider", new File(Uri.parse(getIntent().getStringExtra("gif")).getPath())):
                        Uri.fromFile(new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));
                gifView = findViewById(R.id.gif);
                gifView.setImageURI(imageUri);
            }
        } catch (Exception e) {
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
        }

        // With no "gif" extra, src falls back to the path of the intent data, so the activity
        // needs one of the two to open.
        src = getIntent().hasExtra("gif") ? getIntent().getStringExtra("gif") : intent.getData().getPath();
        // file_src is fixed from src here, so the download button always saves the file this
        // screen opened.
        final File file_src = new File(src);


        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is the folder from mBaseFolderPath, which also creates it when
                // missing.
                final File dest = new File(mBaseFolderPath());
                prgDialog = new ProgressDialog(gifanimate.this);
                prgDialog.setCancelable(false);
                // The dialog is shown and dismissed within this click handler, around the
                // synchronous call to moveFile.
                prgDialog.show();
                try {
                    // allinone.moveFile gets the source file, the folder and false, and returns
                    // the resulting file, which is then scanned so the media store can index it.
                    final File finalFile = allinone.moveFile(file_src, dest, false);
                    Log.e("abc", "===src=====" + src);
                    Toast.makeText(gifanimate.this, "Saved Successful.", Toast.LENGTH_SHORT).show();
                    MediaScannerConnection.scanFile(gifanimate.this, new String[] {finalFile.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                    Log.e("abc", "=Media path=" + path);
                                    Log.e("abc", "=Media uri=" + uri);
                                    Log.e("abc", "=Media dest string=" + finalFile.toString());
                                }
                            });
                } catch (IOException e) {
                    Toast.makeText(gifanimate.this, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                }
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes the screen like the back controls do.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the folder stored under pref_dir in the pref_appname preferences; reading back
     * "DEFAULT" means no folder has been stored yet.
     */
    String mBaseFolderPath() {
        String basePath;
        sharedPref = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        if (!sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            basePath = sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT");

            // mkdir creates only the last path level, so a stored path whose parent is gone is
            // returned without being created.
            if ((!new File(basePath).exists())) {
                new File(basePath)
                        .mkdir();
            }
        } else {
            // First use: the folder named by foldername at the external storage root is created
            // and saved, so later calls take the branch above.
            basePath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + getResources().getString(R.string.foldername);
            if ((!new File(basePath).exists())) {
                new File(basePath).mkdir();
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(getResources().getString(R.string.pref_dir),
                    basePath);
            editor.apply();
        }
        return basePath;
    }

    /**
     * Builds an ACTION_SEND intent and picks the MIME type by testing the path in this order: PDF,
     * video, image, audio. A path matching none of them starts nothing.
     */
    public static void mediaShare(String path, Activity activity) {
        Intent shareintent = new Intent(Intent.ACTION_SEND, Uri.parse(path));
        File file = new File(Uri.parse(path).getPath());
        Uri uri;
        // From Android N the file goes out as a FileProvider content URI and the intent grants
        // read access to the receiving app; older versions send a file URI without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".provider",
                    file);
        } else
            uri = Uri.fromFile(file);

        if (isPDF(path)) {
            shareintent.setDataAndType(uri, "application/pdf");
            shareintent.putExtra(Intent.EXTRA_STREAM, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(Intent.createChooser(shareintent, "Share PDF using"));
        } else if (isVideo(path)) {
            shareintent.setDataAndType(uri, "video/*");
            shareintent.putExtra(Intent.EXTRA_STREAM, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(Intent.createChooser(shareintent, "Share video using"));
        } else if (isImage(path)) {
            shareintent.setDataAndType(uri, "image/*");
            shareintent.putExtra(Intent.EXTRA_STREAM, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(Intent.createChooser(shareintent, "Share Image using"));
        } else if (isAudio(path)) {
            shareintent.setDataAndType(uri, "audio/*");
            shareintent.putExtra(Intent.EXTRA_STREAM, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(Intent.createChooser(shareintent, "Share Audio using"));
        }

    }

    /**
     * Sends plain text straight to the system without a chooser, so the platform resolves or asks
     * for the target.
     */
    public static void textShare(String text, Activity activity) {
        Intent textshare = new Intent(Intent.ACTION_SEND);
        textshare.setType("text/plain");
        textshare.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(textshare);
    }

    /**
     * Suffix checks are case-sensitive: "clip.GIF" does not count as an image, so mediaShare
     * starts nothing for it.
     */
    public static boolean isImage(String path) {
        if (path.endsWith(".png")
                || path.endsWith(".jpg")
                || path.endsWith(".gif")
                || path.endsWith(".tif")
                || path.endsWith(".bmp")
                || path.endsWith(".jpeg")
                || path.endsWith(".webp")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAudio(String path) {
        if (path.endsWith(".wma")
                || path.endsWith(".mp3")
                || path.endsWith(".ogg")
                || path.endsWith(".wma")
                || path.endsWith(".wav")
                || path.endsWith(".aac")
                || path.endsWith(".m4a")
                || path.endsWith(".flac")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the lowercase ".pdf" suffix is accepted.
     */
    public static boolean isPDF(String path) {
        if (path.endsWith(".pdf")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * mediaShare tests video before image, but no suffix appears in both lists, so that order does
     * not change which type a path gets.
     */
    public static boolean isVideo(String path) {
        if (path.endsWith(".mp4")
                || path.endsWith(".avi")
                || path.endsWith(".mov")
                || path.endsWith(".flv")
                || path.endsWith(".qt")
                || path.endsWith(".swf")
                || path.endsWith(".wmv")
                || path.endsWith(".3gp")
                || path.endsWith(".webm")
                || path.endsWith(".mkv")
                || path.endsWith(".rmvb")
                || path.endsWith(".rm")
                || path.endsWith(".mpeg")) {
            return true;
        } else {
            return false;
        }
    }
}
