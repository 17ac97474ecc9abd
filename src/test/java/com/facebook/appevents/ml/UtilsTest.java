/*
 * Checks that Utils.vectorize turns text into an int array of its bytes, cut or zero-padded to the
 * given length.
 */
package com.facebook.appevents.ml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void vectorizeCutsPadsAndFoldsWhitespace() {
        assertArrayEquals(new int[]{97, 98}, Utils.vectorize("abcd", 2));
        assertArrayEquals(new int[]{97, 98, 0, 0}, Utils.vectorize("ab", 4));
        // Whitespace runs fold to one space and the ends are trimmed before padding, and é gives
        // its two UTF-8 bytes.
        assertArrayEquals(new int[]{97, 32, 98, 0}, Utils.vectorize("  a \t\n  b ", 4));
        assertArrayEquals(new int[]{195, 169}, Utils.vectorize("\u00e9", 2));
    }
}
