package Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valvira.allstatussaver.gifanimate;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.parser.Parser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: text matching, file moves, the gallery, the clipboard and links.
 */
public class allinone {

    /**
     * Group 1 of the first match of pattern in text, or "" when there is none.
     */
    public static String getRegexBack(String text, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        if (matcher.find() && matcher.group(1) != null) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Moves src into destDir under its own name and returns the new file; with keepSource the file
     * is copied instead. A missing source throws.
     */
    public static File moveFile(File src, File destDir, boolean keepSource) throws IOException {
        File dest = new File(destDir, src.getName());
        if (keepSource) {
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return dest;
    }

    /**
     * Lets the media scanner add the file to the gallery.
     */
    public static void addTogallery(File file, Activity activity) {
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Lets the media scanner find that the path is gone, so the gallery drops it.
     */
    public static void removeFromGallery(File file, Activity activity) {
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Opens a saved file that is not an image in an app that plays or shows its kind.
     */
    public static void mPlayer(String path, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, gifanimate.isVideo(path) ? "video/*" : gifanimate.isAudio(path) ? "audio/*"
                : gifanimate.isPDF(path) ? "application/pdf" : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "There is no app to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new file name, without extension.
     */
    public static String getRandomName() {
        return UUID.randomUUID().toString();
    }

    /**
     * The clipboard's text, or "" when it holds none.
     */
    public static String pasteText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return clip.getItemAt(0).coerceToText(activity).toString();
    }

    /**
     * Decodes the XML and HTML entities of an attribute value, so "a&amp;b" gives "a&b".
     */
    public static String xmlCharacterConverter(String text) {
        return Parser.unescapeEntities(text, true);
    }

    /**
     * The string value of key in the JSON text, whose quotes may come as &amp;quot;; "" when the
     * key is absent or the text is not JSON.
     */
    public static String jsonObject(String json, String key) {
        try {
            return new JSONObject(xmlCharacterConverter(json)).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
