/*
 * Tests the launcher screen: its menu cards, its saved-files and privacy buttons, and text shared
 * to it. Each check reads the next intent that the screen started, so it runs right after the
 * click or start that caused it. Shared text is routed by the kind of link it holds; text with no
 * Pinterest or Twitter link gets a toast.
 */
package com.valvira.allstatussaver;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void eachMenuCardOpensItsScreen() {
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView menu = main.findViewById(R.id.menu_grid);
        // Order matters: card i must show titles[i] and open screens[i].
        Class<?>[] screens = {whatsappapi.class, faceapi.class, instaapi.class, pinterest.class, tweetapi.class, businesswhatsappapi.class};
        String[] titles = {"WhatsApp", "Facebook", "Instagram", "Pinterest", "Twitter", "WhatsApp Business"};
        // All six cards are laid out at once, so a child's index equals its adapter position, as
        // clickInRow needs.
        assertEquals(6, menu.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ((TextView) menu.getChildAt(i).findViewById(R.id.title)).getText().toString());
            // The click goes to the card_view inside the row, not to the row itself.
            clickInRow(menu, i, R.id.card_view);
            nextStarted(main, screens[i]);
        }
    }

    @Test
    public void buttonsOpenSavedFilesAndPrivacy() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.btnSaved).performClick();
        nextStarted(main, recyclerview.class);
        main.findViewById(R.id.btnPrivacy).performClick();
        // The started intent is used to actually start the privacy screen. Its text is the first
        // child of the content's root view.
        privacy policy = start(privacy.class, nextStarted(main, privacy.class));
        ViewGroup content = policy.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Privacy policy"));
    }

    @Test
    public void sharedLinksOpenTheirScreens() {
        // A Twitter link inside other text is passed on whole in sharedurl, not cut down to the
        // link.
        MainActivity main = start(MainActivity.class, share("see https://twitter.com/u/status/42"));
        Intent tweet = nextStarted(main, tweetapi.class);
        assertEquals("see https://twitter.com/u/status/42", tweet.getStringExtra("sharedurl"));
        main = start(MainActivity.class, share("https://www.pinterest.com/pin/7/"));
        assertEquals("https://www.pinterest.com/pin/7/", nextStarted(main, pinterest.class).getStringExtra("sharedurl"));
        // Text without a link starts no screen and shows this toast.
        start(MainActivity.class, share("hello"));
        assertEquals("Sorry, only Pinterest and Twitter links can be shared here.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the text in EXTRA_TEXT, as a share delivers it.
     */
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }
}
