/*
 * Activity that lists the WhatsApp status folder on shared storage in a two-column grid, newest
 * first, after checking storage permission. onCreate and onResume both hand loadMedia to a
 * Permission check. When the user grants the permission, the activity restarts itself after 500 ms
 * so the grid is built again from scratch. loadMedia wraps the whatsappAdapter in a
 * FBNativeAdAdapter, and the adapter calls loadMedia back after a save.
 */
package com.valvira.allstatussaver;

import Utils.Permission;

import android.Manifest;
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

public class whatsappapi extends AppCompatActivity {

Uri whatsappStatusUri;
String whatsappStatus;
File whatsappStatusFile, file;
 File [] whatsappStatusFiles;
private RecyclerView mRecyclerView;
private TextView tvBack, tvGo;
Permission mPermission;
/**
 * Request code passed to Permission and matched in onRequestPermissionsResult.
 */
final int CODE_REQUEST_PERMISSION_STORAGE = 123;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsappapi);

        tvBack = findViewById(R.id.tvBack);
        tvGo = findViewById(R.id.txtGo);

        tvBack.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        finish();
        }
        });


        LinearLayout adContainer_distop = findViewById(R.id.unitads);

        try {
        // Any exception thrown while creating or loading the Facebook banner is swallowed, so the
        // screen still opens.
        AdView adView = new AdView(this, facebookAudienceNetwork.fbBannerID_HOME, AdSize.BANNER_320_50);
        adContainer_distop.addView(adView);
        adView.loadAd();
        } catch (Exception e) {
        e.getStackTrace();
        }

        admob.admobBannerCall(this, findViewById(R.id.admob));


        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Two columns. setHasFixedSize tells the RecyclerView that item changes do not alter its
        // own size.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        Runnable reloadMediaTask = new Runnable() {
@Override
public void run() {
        loadMedia();
        }
        };

        mPermission =  new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
        , reloadMediaTask, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(this);


        }




/**
 * Rebuilds the grid from the status folder only when storage is mounted and the folder exists.
 * Otherwise it leaves the grid as it was.
 */
void loadMedia() {

        whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(whatsappStatus);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);

        String state = Environment.getExternalStorageState();
        ArrayList<String> arrayList = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {
        // listFiles can return null on an I/O error, which the null checks guard.
        whatsappStatusFiles = whatsappStatusFile.listFiles();

        if (whatsappStatusFiles != null) {

        for (File file1 : whatsappStatusFiles) {
        file = file1;

        arrayList.add(file.getName());

        }
        }
        }
        if (whatsappStatusFiles != null && Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {


        // Sorts newest first. A file modified at 200 compared with one at 100 returns -1, so the
        // file modified at 200 comes first. Equal times keep their order, because Arrays.sort on
        // objects is stable.
        Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
public int compare(File f1, File f2) {
        if (f1.lastModified() > f2.lastModified()) {
        return -1;
        } else if (f1.lastModified() < f2.lastModified()) {
        return 1;
        } else {
        return 0;
        }

        }});

        // An empty folder only shows a toast and keeps any adapter already set.
        if (whatsappStatusFiles.length <= 0) {
        Toast.makeText(this, "No items to display", Toast.LENGTH_LONG).show();
        } else {
        whatsappAdapter adapter = new whatsappAdapter(this, whatsappStatusFiles);

        // The status adapter is wrapped with the native-ad unit fbNAtive_HOME, and the wrapper,
        // not the status adapter, is attached to the grid.
        FBNativeAdAdapter fbNativeAdAdapter = FBNativeAdAdapter.Builder.with(facebookAudienceNetwork.fbNAtive_HOME, adapter)
        .build();
        mRecyclerView.setAdapter(fbNativeAdAdapter);
        adapter.notifyDataSetChanged();

        }
        }

        }



@Override
protected void onResume() {
        super.onResume();
        // The permission is checked again each time the screen returns, with loadMedia as the
        // task, so files that arrived in the meantime can be picked up.
        Runnable reloadMediaTask = new Runnable() {
@Override
public void run() {
        loadMedia();
        }
        };

        mPermission =  new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
        , reloadMediaTask, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(this);
        }
@Override
public void onRequestPermissionsResult(int requestCode
        , @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
case CODE_REQUEST_PERMISSION_STORAGE:
        // Only the first result is read, matching the single permission requested. On grant, after
        // 500 ms the activity finishes and restarts with its own intent, so onCreate runs again
        // with access. On denial, Permission.notgrantedPermission is called after the same delay.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
@Override
public void run() {

        // Do something after 500ms
        finish();
        startActivity(getIntent());
        }
        }, 500);
        } else {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
@Override
public void run() {

        // Do something after 500ms
        mPermission.notgrantedPermission(whatsappapi.this);
        }
        }, 500);


        }
        break;
        }
        }


}
