/*
 * Takes a link from the text field or the clipboard, downloads the page off the main thread, and
 * lets showResult turn the HTML into something to display. Subclasses such as faceapi replace
 * showResult and reuse the rest, including noResult and the links helper. That helper pulls
 * decoded, de-duplicated links out of the page with a regular expression.
 */
package com.valvira.allstatussaver;

import Utils.allinone;
import Utils.regex;
import Utils.webtools;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import config.admob;

import java.util.ArrayList;

/**
 * Takes a post's link, reads its page on a background task and shows the post's images in a grid,
 * each with view and download buttons.
 */
public class instaapi extends AppCompatActivity {
    EditText textField;
    GridView gridView;
    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instaapi);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        admob.admobBannerCall(this, findViewById(R.id.admob));
        textField = findViewById(R.id.webobo);
        gridView = findViewById(R.id.gridview);
        prgDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        prgDialog.setCancelable(false);
        prgDialog.setMessage("Loading...");
        findViewById(R.id.btndl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textField.setText(webtools.builderURL(allinone.pasteText(instaapi.this)));
                show();
            }
        });
        findViewById(R.id.btnshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    void show() {
        String url = allinone.getRegexBack(textField.getText().toString().replaceAll(" ", ""), "(http(s)?:\\/\\/[^\\s\"']+)");
        if (url.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
        } else {
            prgDialog.show();
            new async().execute(url);
        }
    }

    private class async extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // readPage returns "" on any read failure, so a dead link reaches showResult as an
            // empty page and ends in noResult.
            return webtools.readPage(params[0]);
        }

        @Override
        protected void onPostExecute(String html) {
            super.onPostExecute(html);
            if (prgDialog.isShowing()) {
                prgDialog.dismiss();
            }
            // Runs on the main thread and goes to the subclass override when there is one.
            showResult(html);
        }
    }

    /**
     * Shows the page's images (og:image and og:image:secure_url) in the grid.
     */
    void showResult(String html) {
        ArrayList<String> images = links(html, "property=\"og:image(?::secure_url)?\" content=\"([^\"]+)\"");
        if (images.isEmpty()) {
            noResult();
        } else {
            gridView.setAdapter(new InstaImageAdapter(this, this, images));
        }
    }

    void noResult() {
        Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!", Toast.LENGTH_LONG).show();
    }

    /**
     * Every link that the pattern's group 1 finds in the page, decoded, once each.
     */
    static ArrayList<String> links(String html, String pattern) {
        ArrayList<String> links = new ArrayList<>();
        for (String link : regex.getBackArray(html, pattern)) {
            link = allinone.xmlCharacterConverter(link).replace("\\/", "/");
            if (!links.contains(link)) {
                links.add(link);
            }
        }
        return links;
    }
}
