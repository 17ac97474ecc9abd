/*
 * Reuses the whole page-reading flow of instaapi and changes only how the fetched HTML becomes a
 * result. Instead of a grid, it opens the download dialog with the post's video links, image links
 * and description.
 */
package com.valvira.allstatussaver;

import Utils.allinone;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The screen of instaapi for a Facebook post: it offers the page's video and image links in the
 * download dialog.
 */
public class faceapi extends instaapi {

    @Override
    void showResult(String html) {
        // Takes og:video, og:video:url and og:video:secure_url meta values, plus hd_src and sd_src
        // values from the page's embedded JSON.
        ArrayList<String> videolist = links(html, "(?:property=\"og:video(?::url|:secure_url)?\" content=\"|\"[hs]d_src\":\")([^\"]+)\"");
        ArrayList<String> imagelist = links(html, "property=\"og:image\" content=\"([^\"]+)\"");
        if (videolist.isEmpty() && imagelist.isEmpty()) {
            noResult();
            return;
        }
        Bundle args = new Bundle();
        args.putStringArrayList("imagelist", imagelist);
        args.putStringArrayList("videolist", videolist);
        // An empty list, so the dialog finds all three link keys.
        args.putStringArrayList("m3u8list", new ArrayList<String>());
        args.putString("desc", allinone.xmlCharacterConverter(allinone.getRegexBack(html, "property=\"og:description\" content=\"([^\"]+)\"")));
        newDownloadDialog dialog = new newDownloadDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "fragment_info");
    }
}
