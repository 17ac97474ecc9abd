/*
 * Drives the instaapi and faceapi screens end to end. A link typed into the field, followed by the
 * show button, makes the screen fetch a page from the local server and read its meta tags.
 * instaapi lists the images in a grid, and each item opens the viewer, starts a download into the
 * save folder or closes the screen. faceapi instead hands video and image lists to the download
 * dialog.
 */
package com.valvira.allstatussaver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InstaFaceTest extends AppTest {

    <T extends instaapi> T show(Class<T> screenClass, String link) {
        T screen = start(screenClass, new Intent());
        ((EditText) screen.findViewById(R.id.webobo)).setText(link);
        screen.findViewById(R.id.btnshow).performClick();
        return screen;
    }

    @Test
    public void instaapiShowsThePostsImagesToViewAndDownload() throws Exception {
        // Both og:image and og:image:secure_url count as images, and the &amp; in content is
        // decoded to &.
        String post = serve("/p/abc/", "<meta property=\"og:image\" content=\"https://cdn.example/p1.jpg?a=1&amp;b=2\">\n"
                + "<meta property=\"og:image:secure_url\" content=\"https://cdn.example/p2.png\">\n");
        instaapi screen = show(instaapi.class, post);
        GridView grid = screen.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        View item = grid.getAdapter().getView(0, null, grid);
        item.findViewById(R.id.ivInsta).performClick();
        assertEquals("https://cdn.example/p1.jpg?a=1&b=2", nextStarted(screen, imageview.class).getStringExtra("src"));
        item.findViewById(R.id.btndl).performClick();
        ShadowDownloadManager.ShadowRequest request = lastDownload();
        assertEquals("https://cdn.example/p1.jpg?a=1&b=2", request.getUri().toString());
        assertTrue(request.getDestination().getPath().startsWith(saveFolder().getPath() + "/"));
        // The back button inside a grid item finishes the whole screen.
        item.findViewById(R.id.btback).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void faceapiOffersThePostsVideoAndImageLinks() throws Exception {
        // og:video and og:video:url carry the same URL, yet the list holds it once. The hd_src
        // inside the script comes next, with its escaped slashes undone.
        String post = serve("/watch/1", "<meta property=\"og:video\" content=\"https://video.example/sd.mp4?x=1&amp;y=2\">\n"
                + "<meta property=\"og:video:url\" content=\"https://video.example/sd.mp4?x=1&amp;y=2\">\n"
                + "<script>{\"hd_src\":\"https:\\/\\/video.example\\/hd.mp4\"}</script>\n"
                + "<meta property=\"og:image\" content=\"https://img.example/t.jpg\">\n");
        Bundle args = dialogArgs(show(faceapi.class, post));
        assertEquals(Arrays.asList("https://video.example/sd.mp4?x=1&y=2", "https://video.example/hd.mp4"), args.getStringArrayList("videolist"));
        assertEquals(Collections.singletonList("https://img.example/t.jpg"), args.getStringArrayList("imagelist"));
    }

    @Test
    public void bothTellOfTextWithoutALinkAndOfAPageWithNothing() throws Exception {
        // Text without a link is refused at once, with no wait. An empty page is only known after
        // the fetch, hence waitFor.
        show(instaapi.class, "no link here");
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
        show(faceapi.class, serve("/empty", "<html></html>"));
        waitFor(() -> "There is No result to show. please try Other Link!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
