/*
 * Shows a GIF or still image and offers back, share and save controls, with a Facebook banner and
 * an AdMob banner above them. The image comes from one of two sources. One is a "gif" string extra
 * holding a path, which is turned into a content URI through FileProvider on Android N and later
 * and into a plain file URI before that. The other is an ACTION_VIEW intent with an image MIME
 * type. The title is cut from the file name, but nothing is done with it after that. Saving passes
 * the shown file and the folder from mBaseFolderPath to allinone.moveFile, then asks the media
 * scanner to index the result.
 */
package com.valvira.allstatussaver;

import Utils.allinone;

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

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class image_viwer extends AppCompatActivity {
    GifImageView gifView;

    private ImageView ivBAck;
    private ImageView ivShare;
    private ImageView ivDownload;
    private int position;
    private File[] mData;
    ProgressDialog prgDialog;
    SharedPreferences sharedPref;

    /**
     * Path of the shown file: the "gif" extra if present, else the path of the intent's data; read
     * once in onCreate before the save listener is set.
     */
    String src;
    private TextView tvBack;
    /**
     * Stays "playing ..." when neither title extraction succeeds.
     */
    String title = "playing ...";
    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        // set layout.
        setContentView(R.layout.image_viewer);
        // create banner var.

        LinearLayout adContainer = findViewById(R.id.unitads);
        // The Facebook banner is added to the unitads container before loading, so it has a parent
        // to draw into.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, facebookAudienceNetwork.fbBannerID_OTHERS, AdSize.BANNER_320_50);
        adContainer.addView(adView);
        adView.loadAd();
        admob.admobBannerCall(this,
                image_viwer.this
                        .findViewById(R.id.admob));

        Intent intent = getIntent();
        ivBAck = findViewById(R.id.back);
        ivShare = findViewById(R.id.share);
        ivDownload = findViewById(R.id.download);
        ivBAck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text message with the app name, the msg string and a store
                // listing address built from this package name; the image itself is not attached.
                intent.putExtra(Intent.EXTRA_TEXT, (getResources().getString(R.string.app_name)) + "\n\n" + (getResources().getString(R.string.msg)) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
            }
        });
        tvBack=findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // set title for the image viewing activity.
        try {
            if(getIntent().hasExtra("gif")){
                // Example: "/storage/x/funny.gif" gives "funny.gif" after the last slash, and
                // splitting on ".gif" leaves "funny"; a name without ".gif" is kept whole.
                title = getIntent().getStringExtra("gif").substring(getIntent().getStringExtra("gif").lastIndexOf("/") + 1).split("\\.gif")[0];
            }
        }catch (Exception e){
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
            }
            try {
                String action = intent.getAction();
                String type = intent.getType();
                // Handles images opened from other apps; any other action or type, or a missing
                // type, leaves the view untouched, and errors here are ignored.
                if(Intent.ACTION_VIEW.equals(action) && type != null){
                    if(type.startsWith("image/")){
                        try {
                            title = intent.getData().getPath().substring(intent.getData().getPath().lastIndexOf("/") + 1).split("\\.gif")[0];
                        }catch(Exception e){}
                        gifView = findViewById(R.id.gif);
                        gifView.setImageURI(intent.getData());
                    }
                }
            }catch (Exception e){
            }
        try {
            if (getIntent().hasExtra("gif")) {
                // The authority must equal the package name plus ".provider" to match the declared
                // provider; getUriForFile throws for a file outside its configured paths, which
                // lands in the catch below and shows the toast.
                Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(getApplicationContext(),
                                getApplicationContext().getApplicationContext().getPackageName() + ".provider", new File(Uri.parse(getIntent().getStringExtra("gif")).getPath())) :
                        Uri.fromFile(new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));
                gifView = findViewById(R.id.gif);
                gifView.setImageURI(imageUri);

            }
        }catch (Exception e){
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
        }
        // download button onclick.
        //getting complete src
        src = getIntent().hasExtra("gif") ? getIntent().getStringExtra("gif") : intent.getData().getPath();
        //getting file path of src
        final  File file_src=new File(src);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target folder is resolved on every click, so a changed folder preference
                // applies to the next save.
                File file=new File(mBaseFolderPath());
                final File finalFile;
                prgDialog=new ProgressDialog(image_viwer.this);
                // The dialog cannot be cancelled, so it blocks input while the copy runs on the UI
                // thread.
                prgDialog.setCancelable(false);
                prgDialog.show();
                try {
                    // The returned file is the destination, which the scanner call below needs.
                    finalFile = allinone.moveFile(file_src,file,false);
                    Log.e("abc", "===src====="+src);
                    Toast.makeText(image_viwer.this, "Saved Successful.", Toast.LENGTH_SHORT).show();
                    // Scanning registers the saved file with the media store so gallery apps can
                    // list it; the callback only logs.
                    MediaScannerConnection.scanFile(image_viwer.this, new String[]{finalFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("abc", "=Media path=" + path);
                            Log.e("abc", "=Media uri=" + uri);

                            Log.e("abc", "=Media dest string=" + finalFile.toString());
                        }
                    });
                } catch (IOException e) {
                    Toast.makeText(image_viwer.this, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();

                }
            // Runs after both the success path and the IOException path, so the dialog is always
            // closed after a save attempt that ends in either.
            if(prgDialog!=null){
                if(prgDialog.isShowing()){
                    prgDialog.dismiss();
                }
            }
            }
        });
    }
    // handle the action bar home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the viewer, like the two back controls.
        switch (item.getItemId()) {
            case android.R.id.home:{
                finish();
                return true;
            }default:
                return super.onOptionsItemSelected(item);
        }

    }
    /**
     * Returns the save folder; the string "DEFAULT" in preferences means no folder has been chosen
     * yet.
     */
    String mBaseFolderPath() {
        String filePath;
        SharedPreferences.Editor editor;
        sharedPref=getSharedPreferences(getResources().getString(R.string.pref_appname),Context.MODE_PRIVATE);
        if(!sharedPref.getString(getResources().getString(R.string.pref_dir),"DEFAULT").equals("DEFAULT")){
            filePath=sharedPref.getString(getResources().getString(R.string.pref_dir),"DEFAULT");
            // mkdir creates only the last path segment, so a stored path whose parent is missing
            // stays absent.
            if(!new File(filePath).exists()){
                new File(filePath).mkdir();
            }

        }else{

            // Default is the foldername string directly under external storage, for example
            // "<external>/<foldername>".
            filePath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
            if(!new File(filePath).exists()){
                new File(filePath).mkdir();
            }
            // Storing the default makes later calls take the stored-path branch above.
            editor=sharedPref.edit();
            editor.putString(getResources().getString(R.string.pref_dir),filePath);
            editor.apply();
        }
        return filePath;
    }

}
