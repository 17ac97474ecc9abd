/*
 * Turns a string into a fixed-length vector of unsigned UTF-8 byte values after collapsing runs of
 * whitespace; "  ab  c " becomes "ab c", so count 5 gives 97, 98, 32, 99, 0.
 */
package com.facebook.appevents.ml;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class Utils {
    static int[] vectorize(String strValue, int count) {
        int[] vector = new int[count];
        byte[] bValues = normalizeString(strValue).getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < count; i++) {
            if (i < bValues.length) {
                vector[i] = bValues[i] & 255;
            } else {
                vector[i] = 0;
            }
        }
        return vector;
    }

    static String normalizeString(String str) {
        return TextUtils.join(" ", str.trim().split("\\s+"));
    }
}
