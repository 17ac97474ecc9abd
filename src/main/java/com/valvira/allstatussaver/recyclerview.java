/*
 * Lists the files in the app's save folder as rows and refreshes that list whenever they change.
 * Two outside events feed back in: the rename dialog calls renameFromDialog, and the directory
 * picker returns through onActivityResult, which moves the file held in the static filepath. Both
 * end in loadFiles, which rebuilds the adapter from what is on disk.
 */
package com.valvira.allstatussaver;

import Utils.allinone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.macao.directorypicker.directoryPickerConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved files: lists the save folder, reloads after a rename, and moves a file into the folder
 * chosen in the directory picker.
 */
public class recyclerview extends AppCompatActivity implements dialog_rename.OnCompleteListener {
    /**
     * The file that the row menu's Move picked; the picker's result moves it.
     */
    static String filepath = "";
    /**
     * The picker's answer is recognised by this request code; onActivityResult ignores any other
     * code.
     */
    static final int ACTIVITY_CODE_REQUEST_PATH = 2;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsappapi);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadFiles();
    }

    void loadFiles() {
        // The same folder as the adapters' mBaseFolderPath: the stored one, else the default.
        String folder = getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE).getString(getString(R.string.pref_dir),
                Environment.getExternalStorageDirectory() + File.separator + getString(R.string.foldername));
        ArrayList<recylerview_map_adapter> list = new ArrayList<>();
        // listFiles gives null when the folder is missing or is not a directory, and that case is
        // treated as an empty folder; the order of the files is not defined.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(new recylerview_map_adapter(file.getAbsolutePath(), file.getName(), file.lastModified()));
            }
        }
        // Sets a new adapter on each load, so the rows always match the disk after a rename or a
        // move.
        mRecyclerView.setAdapter(new recylerview_adapter(this, list));
        if (list.isEmpty()) {
            Toast.makeText(this, "No items to display", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void renameFromDialog() {
        loadFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_CODE_REQUEST_PATH && resultCode == RESULT_OK) {
            try {
                // keepSource false moves the file, replacing any file with the same name in the
                // chosen folder.
                allinone.moveFile(new File(filepath), new File(data.getStringExtra(directoryPickerConfig.CHOSEN_DIRECTORY)), false);
                Toast.makeText(this, "Moved Successful.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, "Sorry we can't move file. try again!", Toast.LENGTH_LONG).show();
            }
            // Reloads after either outcome; a cancelled picker changes nothing.
            loadFiles();
        }
    }
}
