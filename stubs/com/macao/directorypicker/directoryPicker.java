/*
 * Browses folders from external storage, keeping the shown folder in current for the button; each
 * open rebuilds the rows and the folders list together, so row n opens folders n, and an
 * unlistable folder shows no sub-folders.
 */
package com.macao.directorypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Replacement for the folder-picker library's screen (outside code that is not served here): it
 * starts at external storage and lists the sub-folders of the current folder; a tap goes into one
 * ("..", back up), and the button returns the current folder's path with RESULT_OK.
 */
public class directoryPicker extends Activity {
    File root = Environment.getExternalStorageDirectory();
    File current;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button choose = new Button(this);
        choose.setText("Choose this folder");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(directoryPickerConfig.CHOSEN_DIRECTORY, current.getAbsolutePath()));
                finish();
            }
        });
        listView = new ListView(this);
        layout.addView(choose);
        layout.addView(listView);
        setContentView(layout);
        open(root);
    }

    void open(File folder) {
        current = folder;
        setTitle(folder.getAbsolutePath());
        final ArrayList<File> folders = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        if (!folder.equals(root)) {
            folders.add(folder.getParentFile());
            names.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(file);
                    names.add(file.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(folders.get(position));
            }
        });
    }
}
