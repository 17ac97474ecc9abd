/*
 * Feeds the static helpers of allinone and webtools fixed inputs under Robolectric and compares
 * exact results. It covers reading a key from an HTML-encoded JSON config, turning typed text into
 * a link, taking a file extension from a URL, listing a playlist's entries, and moving a file. The
 * expected strings are the contract that any change to these helpers must keep.
 */
package Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void jsonObjectReadsADataConfigWithEncodedQuotesAndNothingFromOtherText() {
        // The quotes and the ampersand arrive as HTML entities, so the helper must decode them
        // before parsing the JSON. The URL then comes back with a plain & between x=1 and y=2.
        String dataConfig = "{&quot;video_url&quot;:&quot;https://v.example/a.mp4?x=1&amp;y=2&quot;,&quot;n&quot;:1}";
        assertEquals("https://v.example/a.mp4?x=1&y=2", allinone.jsonObject(dataConfig, "video_url"));
        // A missing key, text that is not JSON and an empty string all give an empty string, not
        // null or an exception.
        assertEquals("", allinone.jsonObject(dataConfig, "vmap_url"));
        assertEquals("", allinone.jsonObject("not json", "video_url"));
        assertEquals("", allinone.jsonObject("", "video_url"));
    }

    @Test
    public void typedTextBecomesALinkAndALinkGivesItsExtension() {
        assertEquals("https://twitter.com/u/status/1", webtools.builderURL("  twitter.com/u/status/1 "));
        assertEquals("look https://pin.it/x now", webtools.builderURL("look https://pin.it/x now"));
        assertEquals("http://a.example/b", webtools.builderURL("http://a.example/b"));
        assertEquals("", webtools.builderURL("   "));
        // Only the last path segment's last dot counts. The dot in a.b, the query's large.png and
        // the fragment are ignored, which gives .jpg.
        assertEquals(".jpg", webtools.getExtensionFromUrl("https://i.example/a.b/c.jpg?size=large.png#top"));
        // There is no extension when the last path segment has no dot, even if the host or the
        // query has one.
        assertEquals("", webtools.getExtensionFromUrl("https://i.example.com"));
        assertEquals("", webtools.getExtensionFromUrl("https://i.example/media/abc?format=jpg"));
    }

    @Test
    public void playlistGivesItsEntriesWithoutTags() {
        // Tag lines starting with # are dropped, and so are blank lines, including one of only
        // spaces. A CR LF ending is stripped too, and a relative entry stays relative.
        assertEquals(Arrays.asList("/hls/320.m3u8", "https://cdn.example/720.m3u8"),
                webtools.getUrlFromM3U8("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\n/hls/320.m3u8\r\n\n  \nhttps://cdn.example/720.m3u8\n"));
    }

    @Test
    public void moveFileMovesAndFailsForAMissingSource() throws IOException {
        // A fresh temp folder keeps the test independent of earlier runs.
        File dir = Files.createTempDirectory("move").toFile();
        File src = new File(dir, "a.mp4");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        File destDir = new File(dir, "saved");
        destDir.mkdir();
        // The file keeps its name in the destination folder, the source is gone, and all three
        // bytes arrive.
        File moved = allinone.moveFile(src, destDir, false);
        assertEquals(new File(destDir, "a.mp4"), moved);
        assertFalse(src.exists());
        assertEquals(3, moved.length());
        // Moving again with the source now missing throws IOException instead of returning a file.
        assertThrows(IOException.class, () -> allinone.moveFile(src, destDir, false));
    }
}
