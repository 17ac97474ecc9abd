package Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Link helpers: typed text to a link, a link's extension, playlists, and reading a page.
 */
public class webtools {

    /**
     * The trimmed text as a link: text with no http:// or https:// gets https:// in front; empty
     * text stays empty, and a link inside other text is left for the caller to pick out.
     */
    public static String builderURL(String text) {
        text = text.trim();
        if (text.isEmpty() || text.contains("http://") || text.contains("https://")) {
            return text;
        }
        return "https://" + text;
    }

    /**
     * The extension of the link's path with its dot, e.g. ".jpg"; the query is ignored, and a
     * path without one gives "".
     */
    public static String getExtensionFromUrl(String url) {
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]*", "").split("[?#]")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
    }

    public static String buildurl(String protocol, String host) {
        return protocol + "://" + host;
    }

    /**
     * The entries of an M3U8 playlist: its non-empty lines that are not #-tags, in order.
     */
    public static ArrayList<String> getUrlFromM3U8(String playlist) {
        ArrayList<String> list = new ArrayList<>();
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                list.add(line);
            }
        }
        return list;
    }

    /**
     * The body of the page at url, following redirects; "" when it cannot be read.
     */
    public static String readPage(String url) {
        StringBuilder page = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    page.append(line).append("\n");
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return "";
        }
        return page.toString();
    }
}
