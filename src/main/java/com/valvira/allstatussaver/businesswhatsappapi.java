/*
 * Lists the status media folder under external storage and shows its files newest first in a
 * two-column grid, with a Facebook Audience Network banner and an admob banner above it. onCreate
 * sets up the views and ads, then hands loadMedia as a task to a Permission object together with
 * the storage request code and calls check. onResume builds a fresh Permission with the same task
 * and checks again. loadMedia reads the folder into the shared field array, sorts it, drops the
 * .nomedia entry and wraps the list adapter in a native-ad adapter. The permission result either
 * restarts the activity after half a second or reports the refusal.
 */
package com.valvira.allstatussaver;

import Utils.Permission;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class businesswhatsappapi extends AppCompatActivity {
    private TextView tvBack, tvGo;
    String businesswhatsappStatus;
    File businesswhatsappStatusFile;
    Uri businesswhatsappStatusUri;
    File[] businesswhatsappStatusFiles;
    Permission mPermission;

    /**
     * Request code given to both Permission objects and matched in onRequestPermissionsResult, so
     * the result is only handled when this value comes back.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    private RecyclerView mRecyclerView;
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussinesswhatsappapi);
        tvBack = findViewById(R.id.tvBack);
        tvGo = findViewById(R.id.txtGo);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout adContainer = findViewById(R.id.unitads);
        // Any failure building or loading the banner is caught, so the grid and permission setup
        // below still run.
        try {
            AdView adView = new AdView(businesswhatsappapi.this, facebookAudienceNetwork.fbBannerID_HOME, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {
            e.getStackTrace();
        }

        admob.admobBannerCall(businesswhatsappapi.this, findViewById(R.id.admob));

        mRecyclerView = findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);
        // Two columns; setHasFixedSize tells the RecyclerView its own size does not change with
        // the adapter contents.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        Runnable reloadMediaTask = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };
        // loadMedia is not called directly from onCreate; it only runs as the task handed to
        // Permission.
        mPermission = new Permission(new String[]{WRITE_EXTERNAL_STORAGE},reloadMediaTask,CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(businesswhatsappapi.this);
    }

    void loadMedia(){
        // The folder path is rebuilt from the current external storage root on every call.
        businesswhatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
        businesswhatsappStatusFile = new File(businesswhatsappStatus);
        businesswhatsappStatusUri = Uri.fromFile(businesswhatsappStatusFile);
        String storageState = Environment.getExternalStorageState();
        ArrayList<String> names = new ArrayList<>();
        int length;
        // The listing is read only when storage is mounted and the path is a directory; otherwise
        // the field keeps whatever array it held before.
        if (Environment.MEDIA_MOUNTED.equals(storageState) &&  businesswhatsappStatusFile.isDirectory()) {
            businesswhatsappStatusFiles = businesswhatsappStatusFile.listFiles();
            if (businesswhatsappStatusFiles != null) {
                length = businesswhatsappStatusFiles.length;
                for (int j = 0; j < length; j++) {
                    file = businesswhatsappStatusFiles[j];
                    names.add(file.getName());
                }
            }
        }
        // Same mount and directory test as above, plus a null check, since listFiles returns null
        // when the folder cannot be read.
        if (businesswhatsappStatusFiles != null && Environment.MEDIA_MOUNTED.equals(storageState) &&  businesswhatsappStatusFile.isDirectory()) {
            // Sorts newest first: for files modified at 200 and 100, compare returns -1, so the
            // one at 200 comes first; equal times return 0.
            Arrays.sort(businesswhatsappStatusFiles, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    } else if (file1.lastModified() < file2.lastModified()) {
                        return 1;
                    }
                    return 0;
                }
            });
            if (businesswhatsappStatusFiles.length > 0) {
                ArrayList<File> files;
                files = new ArrayList<>();
                for (int i = 0; i < businesswhatsappStatusFiles.length; i++) {
                    files.add(businesswhatsappStatusFiles[i]);
                }
                // Drops the .nomedia marker file kept in the folder, so it is not shown as a
                // status item.
                for(int i = 0; i < files.size(); i++){
                    if (files.get(i).getAbsolutePath().contains(".Statuses/.nomedia")) {
                        files.remove(i);
                    }
                }
                BusinesswhatsappAdapter myAdapter = new BusinesswhatsappAdapter(this, files);
                // The file adapter is wrapped in FBNativeAdAdapter built with the home native ad
                // ID, and the wrapper, not myAdapter, is what the RecyclerView holds.
                FBNativeAdAdapter adAdapter = FBNativeAdAdapter.Builder.with(facebookAudienceNetwork.fbNAtive_HOME, myAdapter).build();
                mRecyclerView.setAdapter(adAdapter);
                myAdapter.notifyDataSetChanged();//update in recycler view
            } else {
                // Shown when listFiles returns an empty array; a missing folder or unmounted
                // storage shows nothing at all.
                Toast.makeText(this, "No items to display", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on first start and again on every return to the foreground, so the
        // permission check and its task are set up anew each time.
        super.onResume();
        // Reload status files
        Runnable reloadMediaTask = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };
        mPermission = new Permission(new String[]{WRITE_EXTERNAL_STORAGE},reloadMediaTask,CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, matching the single permission requested.
        if(requestCode == CODE_REQUEST_PERMISSION_STORAGE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant, after 500 ms the activity finishes and starts again with the same
                // intent, so onCreate runs afresh with the permission in place.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        businesswhatsappapi.this.finish();
                        businesswhatsappapi.this.startActivity(businesswhatsappapi.this.getIntent());
                    }
                }, 500);
            } else {
                // On refusal, after the same 500 ms delay, this activity is passed to
                // notgrantedPermission.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPermission.notgrantedPermission(businesswhatsappapi.this);
                    }
                }, 500);
            }
        }
    }
}
