package com.valvira.allstatussaver;

import android.net.Uri;

/**
 * The third-party page that lists a tweet's videos. Its base address is a setting, the system
 * property savedeo.base, so that a run can point it at this machine.
 */
public class ThirdPartSupportTwitter {
    static String base = System.getProperty("savedeo.base", "https://savedeo.com/download?url=");

    public static String savedeo(String url) {
        return base + Uri.encode(url);
    }
}
