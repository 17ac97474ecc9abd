/*
 * Tests the pinterest and tweetapi screens against pages and API replies served from this machine.
 * A link goes in through the text field and the show button, or through the sharedurl extra. The
 * media found reach the download dialog tagged fragment_info as the imagelist, videolist and
 * m3u8list arguments, with the text as desc. TwitterAPI.base and ThirdPartSupportTwitter.base are
 * static, so each test sets them before starting a screen.
 */
package com.valvira.allstatussaver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LinkScreensTest extends AppTest {

    /**
     * Toasts can come from background work, so this polls rather than reading the latest toast
     * once.
     */
    void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    pinterest showPin(String link) {
        pinterest screen = start(pinterest.class, new Intent());
        ((EditText) screen.findViewById(R.id.webobo)).setText(link);
        screen.findViewById(R.id.btnshow).performClick();
        return screen;
    }

    String pinPage() throws Exception {
        // twitter:image:src gives the first picture with &amp; decoded, a plain img tag gives the
        // second, and og:description gives desc.
        return serve("/pin/1/", "<meta name=\"twitter:image:src\" content=\"https://i.pinimg.com/a.jpg?w=1&amp;h=2\">\n"
                + "<img src=\"https://i.pinimg.com/b.gif\">\n<meta name=\"og:description\" content=\"A cat\">\n");
    }

    @Test
    public void pinterestOffersThePinsPictures() throws Exception {
        Bundle args = dialogArgs(showPin(pinPage()));
        assertEquals(Arrays.asList("https://i.pinimg.com/a.jpg?w=1&h=2", "https://i.pinimg.com/b.gif"), args.getStringArrayList("imagelist"));
        assertEquals("A cat", args.getString("desc"));
    }

    @Test
    public void pinterestTellsOfTextWithoutALinkAndOfAPageWithNothing() throws Exception {
        showPin("no link here");
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
        showPin(serve("/empty", "<html></html>"));
        waitForToast("There is No result to show. please try Other Link!");
    }

    @Test
    public void choosingALinkInTheDialogDownloadsItIntoTheSaveFolder() throws Exception {
        pinterest screen = showPin(pinPage());
        // Only waits for the dialog to exist; its arguments are not checked here.
        dialogArgs(screen);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_info");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 0, 0);

        // Clicking the dialog's first row downloads the first image. The file lands directly in
        // the save folder and takes .jpg from the URL path, not from the query.
        ShadowDownloadManager.ShadowRequest request = lastDownload();
        assertEquals("https://i.pinimg.com/a.jpg?w=1&h=2", request.getUri().toString());
        File dest = new File(request.getDestination().getPath());
        assertEquals(saveFolder(), dest.getParentFile());
        assertTrue(dest.getName().endsWith(".jpg"));
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tweetapiTakesTheTweetsMediaFromTheApi() throws Exception {
        // A video's mp4 variant is offered and its application/x-mpegURL variant is not, while
        // full_text becomes desc.
        String api = serve("/api/statuses/show/42.json", "{\"full_text\":\"Two cats\",\"extended_entities\":{\"media\":["
                + "{\"type\":\"photo\",\"media_url_https\":\"https://pbs.twimg.com/media/A.jpg\"},"
                + "{\"type\":\"video\",\"video_info\":{\"variants\":[{\"content_type\":\"application/x-mpegURL\",\"url\":\"https://video.twimg.com/v.m3u8\"},"
                + "{\"content_type\":\"video/mp4\",\"url\":\"https://video.twimg.com/v.mp4\"}]}}]}}");
        // Cutting the tail leaves the server root plus /api/, so the screen must append
        // statuses/show/42.json itself, taking 42 from the link.
        TwitterAPI.base = api.replace("statuses/show/42.json", "");
        tweetapi screen = start(tweetapi.class, new Intent());
        ((EditText) screen.findViewById(R.id.webeditor)).setText("https://twitter.com/cats/status/42");
        screen.findViewById(R.id.btnshow).performClick();
        Bundle args = dialogArgs(screen);
        assertEquals(Collections.singletonList("https://pbs.twimg.com/media/A.jpg"), args.getStringArrayList("imagelist"));
        assertEquals(Collections.singletonList("https://video.twimg.com/v.mp4"), args.getStringArrayList("videolist"));
        assertEquals("Two cats", args.getString("desc"));
    }

    /**
     * Starts the screen as a share would, with the link in the sharedurl extra rather than typed.
     */
    tweetapi shareTweet(String link) {
        return start(tweetapi.class, new Intent().putExtra("sharedurl", link));
    }

    @Test
    public void tweetapiReadsTheTweetPageWhenTheApiHasNothing() throws Exception {
        TwitterAPI.base = "http://127.0.0.1:1/";
        String tweet = serve("/u/status/7", "<meta property=\"og:image\" content=\"https://pbs.twimg.com/media/P.jpg:large\">\n"
                + "<img src=\"https://pbs.twimg.com/tweet_video_thumb/G1.jpg\">\n");
        Bundle args = dialogArgs(shareTweet(tweet));
        // The :large suffix is cut from the og:image URL. A tweet_video_thumb image also yields a
        // video at tweet_video/G1.mp4.
        assertEquals(Arrays.asList("https://pbs.twimg.com/media/P.jpg", "https://pbs.twimg.com/tweet_video_thumb/G1.jpg"), args.getStringArrayList("imagelist"));
        assertEquals(Collections.singletonList("https://pbs.twimg.com/tweet_video/G1.mp4"), args.getStringArrayList("videolist"));

        // Blank shared text is refused at once, with a message of its own.
        shareTweet("   ");
        assertEquals("Please Check your URL if Correct ?.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tweetapiFollowsAVideoPageToItsMp4TheThirdPartyPageOrThePlaylist() throws Exception {
        TwitterAPI.base = "http://127.0.0.1:1/";
        // The third-party page is requested as base plus the tweet link. Every .mp4 link on it is
        // offered, query included.
        ThirdPartSupportTwitter.base = serve("/savedeo", "<a href=\"https://v.example/a.mp4\">a</a> <a href=\"https://v.example/b.mp4?tag=12\">b</a>") + "?url=";
        String playlist = serve("/pl.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\n/hls/320.m3u8\n\nhttps://cdn.example/720.m3u8\n");

        // A data-config whose video_url is an mp4 is offered as it is.
        Bundle args = dialogArgs(shareTweet(videoTweet("mp4", "{&quot;video_url&quot;:&quot;https://video.twimg.com/v/1.mp4&quot;}")));
        assertEquals(Collections.singletonList("https://video.twimg.com/v/1.mp4"), args.getStringArrayList("videolist"));

        // Without a video_url, the videos come from the third-party page.
        args = dialogArgs(shareTweet(videoTweet("other", "{&quot;status_id&quot;:&quot;7&quot;}")));
        assertEquals(Arrays.asList("https://v.example/a.mp4", "https://v.example/b.mp4?tag=12"), args.getStringArrayList("videolist"));

        // An empty third-party page leaves the playlist as the only source for the next tweet.
        ThirdPartSupportTwitter.base = serve("/nothing", "") + "?url=";
        tweetapi screen = shareTweet(videoTweet("m3u8", "{&quot;video_url&quot;:&quot;" + playlist + "&quot;}"));
        assertEquals(Arrays.asList("http://127.0.0.1/hls/320.m3u8", "https://cdn.example/720.m3u8"), dialogArgs(screen).getStringArrayList("m3u8list"));

        // The next lookup on the same screen offers nothing of this tweet's playlist.
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_info")).dismiss();
        ((EditText) screen.findViewById(R.id.webeditor)).setText(videoTweet("again", "{&quot;status_id&quot;:&quot;8&quot;}"));
        // This tweet has no video_url and the third-party page is empty. If the previous lookup's
        // playlist entries were still held, a dialog would open instead of this toast.
        screen.findViewById(R.id.btnshow).performClick();
        waitForToast("There is No result to show. please try Other Link!");
    }

    /**
     * A video tweet's page whose player page holds dataConfig.
     */
    String videoTweet(String name, String dataConfig) throws Exception {
        // The player page holds dataConfig inside an attribute, so its quotes must be written as
        // &quot;. The tweet page marks itself as og:type video and points og:video:url at that
        // player page.
        String player = serve("/player/" + name, "<div data-config=\"" + dataConfig + "\"></div>\n");
        return serve("/v/status/" + name, "<meta property=\"og:type\" content=\"video\">\n<meta property=\"og:video:url\" content=\"" + player + "\">\n");
    }
}
