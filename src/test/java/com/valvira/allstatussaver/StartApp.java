/*
 * Runs the app's entry point under Robolectric and reports what it shows. start builds either the
 * launcher intent or a shared-text intent, resolves it to an activity through the manifest and
 * runs that activity through its lifecycle. show then idles the main looper, prints the visible
 * texts via printTexts and draws the window into a PNG. If that first screen starts another
 * activity, that activity is built too and the looper is stepped until a toast or a showing dialog
 * appears, and each is shown the same way.
 */
package com.valvira.allstatussaver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app in Robolectric as Android does (the manifest's launcher intent),
 * prints the texts on its screen and writes a picture of it to target/start-screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 * With -Dshare=TEXT the text is shared to the app instead, as another app would share a link; the
 * screen that the app opens for it is printed too, with its dialog or message, once its pages are
 * read (target/shared-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String shared = System.getProperty("share");
        // Without -Dshare the manifest's launcher activity is used. Otherwise an ACTION_SEND
        // text/plain intent is built, and setPackage limits resolution to this app's own
        // activities, so no other installed app can take it.
        Intent launch = shared == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared).setPackage(context.getPackageName());
        // resolveActivity returns null when no activity of the app is declared for the intent, and
        // then this line throws a NullPointerException.
        String name = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        show(activity.getWindow().getDecorView(), activity.getTitle(), "start-screen");
        // Only the first activity the launched screen started is followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            Dialog dialog = null;
            // Steps of 100 ms, at most 300 of them, give up to 30 s of simulated time. The loop
            // ends early as soon as any toast exists or a dialog is caught, so a screen that shows
            // neither is printed after the full 30 s.
            for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && dialog == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A dialog counts only while it is showing and is not a ProgressDialog, so a
                // progress indicator that shows while pages are read does not end the wait.
                dialog = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                        || ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog ? null : ShadowDialog.getLatestDialog();
            }
            show(screen.getWindow().getDecorView(), screen.getTitle(), "shared-screen");
            if (dialog != null) {
                show(dialog.getWindow().getDecorView(), "dialog", "shared-dialog");
            }
        }
        // Prints null when no toast was shown.
        System.out.println("== message: " + ShadowToast.getTextOfLatestToast());
    }

    private static void show(View screen, CharSequence title, String picture) throws Exception {
        // Idling one simulated second runs posted work and layout first, so the texts and sizes
        // read below are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + title);
        printTexts(screen);
        // The bitmap takes the view's laid-out size; createBitmap throws if the width or height is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/" + picture + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/" + picture + ".png");
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with its whole subtree, so only what is on screen
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print depth-first in child-index order, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
