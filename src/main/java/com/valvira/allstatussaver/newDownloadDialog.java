package com.valvira.allstatussaver;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * Shows the text of a post ("desc") and its links by kind ("imagelist", "videolist", "m3u8list");
 * the chosen link is downloaded into the save folder.
 */
public class newDownloadDialog extends DialogFragment {
    final ArrayList<String> links = new ArrayList<>();
    final ArrayList<String> names = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        links.clear();
        names.clear();
        addLinks("Image", getArguments().getStringArrayList("imagelist"));
        addLinks("Video", getArguments().getStringArrayList("videolist"));
        addLinks("Video part", getArguments().getStringArrayList("m3u8list"));
        String desc = getArguments().getString("desc", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(desc.isEmpty() ? "Choose what to download" : desc);
        builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The same download as the Instagram grid's: random name, the link's extension.
                new InstaImageAdapter(getActivity(), getActivity(), links).downloader(links.get(which));
            }
        });
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    private void addLinks(String kind, ArrayList<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                names.add("Download " + kind + " " + (i + 1));
                links.add(list.get(i));
            }
        }
    }
}
