/*
 * Dialog fragment that renames one file while keeping its extension, then tells the host activity
 * through OnCompleteListener. newInstance stores the path in the arguments, onAttach takes the
 * host as the listener, and onCreateDialog splits the path into name and extension, prefills the
 * name and performs the rename when Change is pressed.
 */
package com.valvira.allstatussaver;

import Utils.allinone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;

public class dialog_rename extends DialogFragment {
    private OnCompleteListener mListener;
    /**
     * Filled in onCreateDialog and read later by the button listener; "emptyorerror" in extension
     * marks a file name that could not be split.
     */
    String extension = "";
    String filepath = "";
    String name = "";
    String split = "";

    /**
     * Implemented by the host activity; renameFromDialog is called only after renameTo succeeds.
     */
    public interface OnCompleteListener {
        void renameFromDialog();
    }


    /**
     * The path travels in the arguments bundle so it is still available when the fragment is
     * recreated.
     */
    public static dialog_rename newInstance(String filepath) {
        dialog_rename dialog = new dialog_rename();
        Bundle args = new Bundle();
        args.putString("filepath", filepath);
        dialog.setArguments(args);
        return dialog;
    }


    @Override

    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the ClassCastException is caught here and
        // mListener stays null.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            try {
                mListener = (OnCompleteListener) activity;
            } catch (ClassCastException e) {
                try {
                    throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
                } catch (Exception ee) {
                }
            }
        }
    }
    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        filepath = getArguments().getString("filepath");
        // The pattern takes the text after the last slash: "/a/b/clip.mp4" gives split "clip.mp4",
        // then extension "mp4" and name "clip".
        split = allinone.getRegexBack(filepath, "([^/]+$)");
        try {
            extension = split.substring(split.lastIndexOf(".") + 1);
            name = split.substring(0, split.lastIndexOf("."));
        } catch (Exception e) {
            extension = "emptyorerror";
            name = "";
        }
        input.setText(name);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Change Name :");
        builder.setView(input);
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!extension.equals("emptyorerror")) {
                    // Nothing is renamed when the typed text equals the current name.
                    if (!name.equals(input.getText().toString())) {
                        try {
                            File sd = new File(Uri.parse(filepath).getPath());
                            // The new path is the old one with the file name removed plus the
                            // typed name and the old extension: "/a/b/clip.mp4" with "new" becomes
                            // "/a/b/new.mp4".
                            File to = new File(
                                    Uri.parse(filepath.replace(split, "") + input.getText().toString() + "." + extension).getPath());
                            if (sd.renameTo(to)) {
                                // The old entry is removed from the gallery and the new file added
                                // through allinone before the host is told to refresh.
                                allinone.removeFromGallery(sd, getActivity());
                                allinone.addTogallery(to, getActivity());
                                mListener.renameFromDialog();
                                Toast.makeText(getActivity(), "Renamed Successful.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "There is a problem to rename your file. please try again!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "There is a problem to rename your file. please try again!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Sorry we aren't able to rename your file.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Sorry we aren't able to rename your file.", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
