/*
 * Checks the status screens end to end under Robolectric through AppTest's helpers. Most tests lay
 * files into the folder that statuses(app) names below the test storage and start a screen. They
 * then tap rows or buttons and assert the intent that was started, the files moved, the toast
 * shown or a view's state. The grid order, the ad row, the share URIs, the save folder and the
 * messages are pinned to exact values.
 */
package com.valvira.allstatussaver;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusScreensTest extends AppTest {

    /**
     * Names one messenger's status folder below the test storage; for example "WhatsApp Business"
     * gives storage/WhatsApp Business/Media/.Statuses. Nothing is created here, which is why the
     * empty-folder test calls mkdirs itself.
     */
    File statuses(String app) {
        return new File(storage, app + "/Media/.Statuses");
    }

    @Test
    public void whatsappListsStatusesNewestFirstAndOpensEachInItsViewer() throws Exception {
        // The third argument sets each file's place in the grid. The assertions below expect the
        // largest (3_000_000, newest.mp4) in row 0, then 2_000_000 in row 1 and 1_000_000 in row
        // 2, whatever order the files are written in.
        File old = file(statuses("WhatsApp"), "old.jpg", 1_000_000L);
        File newest = file(statuses("WhatsApp"), "newest.mp4", 3_000_000L);
        File middle = file(statuses("WhatsApp"), "middle.gif", 2_000_000L);
        whatsappapi screen = start(whatsappapi.class, new Intent());
        RecyclerView grid = screen.findViewById(R.id.my_recycler_view);
        // With fewer than four statuses no ad row is added, so three files give exactly three
        // rows.
        assertEquals(3, grid.getAdapter().getItemCount());

        clickInRow(grid, 0, R.id.card_view);
        // A tap on a card opens by type: .mp4 goes to VideoViewerActivity under extra "vid", while
        // .gif and also .jpg go to gifanimate under extra "gif", each with the absolute path.
        assertEquals(newest.getAbsolutePath(), nextStarted(screen, VideoViewerActivity.class).getStringExtra("vid"));
        clickInRow(grid, 1, R.id.card_view);
        assertEquals(middle.getAbsolutePath(), nextStarted(screen, gifanimate.class).getStringExtra("gif"));
        clickInRow(grid, 2, R.id.card_view);
        assertEquals(old.getAbsolutePath(), nextStarted(screen, gifanimate.class).getStringExtra("gif"));
    }

    /**
     * The tall h2000dp screen lets all six rows be laid out together, so getChildAt can reach
     * positions 4 and 5.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void gridPutsAnAdRowAfterEveryFourStatusesAndKeepsEachTapOnItsFile() throws Exception {
        // Times of 1_000_000 to 5_000_000 sort the files from 5.jpg first down to 1.jpg last.
        for (int i = 1; i <= 5; i++) {
            file(statuses("WhatsApp"), i + ".jpg", i * 1_000_000L);
        }
        whatsappapi screen = start(whatsappapi.class, new Intent());
        RecyclerView grid = screen.findViewById(R.id.my_recycler_view);
        // Positions 0 to 3 hold 5.jpg to 2.jpg, position 4 is the ad row with no card_view, and
        // position 5 holds 1.jpg, giving 6 items.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertNull(grid.getChildAt(4).findViewById(R.id.card_view));
        clickInRow(grid, 5, R.id.card_view);
        // The tap at position 5 must still open 1.jpg, so the adapter has to step over the ad row
        // when it maps a position back to a file.
        assertTrue(nextStarted(screen, gifanimate.class).getStringExtra("gif").endsWith("/1.jpg"));
    }

    @Test
    public void whatsappTellsOfAnEmptyFolderAndOfADeniedPermission() {
        statuses("WhatsApp").mkdirs();
        // The folder exists but holds nothing, and the screen says so with a toast.
        start(whatsappapi.class, new Intent());
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());

        // With storage denied, the screen asks for permissions. The test answers as the system
        // would, with the asked permissions, request code 123 and a denial, then idles so that any
        // toast posted in reply is shown before the check.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        whatsappapi screen = start(whatsappapi.class, new Intent());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("storage permission"));
    }

    @Test
    public void businessListsStatusesWithoutTheNomediaFile() throws Exception {
        file(statuses("WhatsApp Business"), "a.gif", 1_000_000L);
        file(statuses("WhatsApp Business"), "b.mp4", 2_000_000L);
        // .nomedia gets the newest time, so if it were listed it would take row 0; the count of 2
        // and row 0 opening b.mp4 show it is left out.
        file(statuses("WhatsApp Business"), ".nomedia", 3_000_000L);
        businesswhatsappapi screen = start(businesswhatsappapi.class, new Intent());
        RecyclerView grid = screen.findViewById(R.id.my_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        clickInRow(grid, 0, R.id.card_view);
        assertTrue(nextStarted(screen, VideoViewerActivity.class).getStringExtra("vid").endsWith("b.mp4"));
        // Scrolling hands the GIF's cell to the video: the GIF mark goes with it.
        View gif = grid.getChildAt(1);
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(grid.getChildViewHolder(gif), 0);
        // The raw Adapter cast lets the holder pass despite the wildcard type of getAdapter. After
        // the rebind to position 0, only the video mark may show.
        assertEquals(View.VISIBLE, gif.findViewById(R.id.iconplayer).getVisibility());
        assertEquals(View.GONE, gif.findViewById(R.id.iconplayergif).getVisibility());
    }

    @Test
    public void saveMovesTheStatusIntoTheSaveFolderAndReloads() throws Exception {
        file(statuses("WhatsApp"), "a.jpg", 1_000_000L);
        File b = file(statuses("WhatsApp"), "b.png", 2_000_000L);
        whatsappapi screen = start(whatsappapi.class, new Intent());
        RecyclerView grid = screen.findViewById(R.id.my_recycler_view);
        // Row 0 is b.png, the newer file. Its save moves rather than copies: the source is gone,
        // the save folder has it, and the grid reloads with one row.
        clickInRow(grid, 0, R.id.save);
        assertFalse(b.exists());
        assertTrue(new File(saveFolder(), "b.png").exists());
        assertEquals(1, grid.getAdapter().getItemCount());

        // A save folder that cannot be made: the move fails and the user is told.
        app.getSharedPreferences(app.getString(R.string.pref_appname), 0).edit()
                .putString(app.getString(R.string.pref_dir), storage + "/missing/folder").commit();
        // commit() wrote the preference synchronously, so this save, now on a.jpg in row 0,
        // already reads the new folder.
        clickInRow(grid, 0, R.id.save);
        assertEquals("Sorry we can't save file. try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOnAGridItemOffersTheFileByItsContentUri() throws Exception {
        file(statuses("WhatsApp"), "a.jpg", 1_000_000L);
        whatsappapi screen = start(whatsappapi.class, new Intent());
        // R.id.view on a row shares the file: it starts a chooser that wraps the send intent.
        clickInRow(screen.findViewById(R.id.my_recycler_view), 0, R.id.view);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The stream is a content URI with authority com.valvira.allstatussaver.provider and root
        // external_files, followed by the file's path below storage, here
        // WhatsApp/Media/.Statuses/a.jpg.
        assertEquals("content://com.valvira.allstatussaver.provider/external_files/WhatsApp/Media/.Statuses/a.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void gifanimateShowsSharesAndSavesTheFile() throws Exception {
        File gif = file(statuses("WhatsApp"), "cat.gif", 1_000_000L);
        gifanimate viewer = start(gifanimate.class, new Intent().putExtra("gif", gif.getAbsolutePath()));
        // A drawable shows that the path given in extra "gif" was decoded into the image view.
        assertNotNull(((ImageView) viewer.findViewById(R.id.gif)).getDrawable());
        viewer.findViewById(R.id.share).performClick();
        // Share goes through a chooser here as well; the wrapped stream ends with the file's name.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/cat.gif"));
        // Download copies the file into the save folder and confirms with a toast; whether the
        // original stays is not checked.
        viewer.findViewById(R.id.download).performClick();
        assertTrue(new File(saveFolder(), "cat.gif").exists());
        assertEquals("Saved Successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageViwerShowsSharesTheAppAndSavesTheFile() throws Exception {
        File png = file(statuses("WhatsApp"), "dog.png", 1_000_000L);
        // image_viwer reads the same "gif" extra key as gifanimate.
        image_viwer viewer = start(image_viwer.class, new Intent().putExtra("gif", png.getAbsolutePath()));
        assertNotNull(((ImageView) viewer.findViewById(R.id.gif)).getDrawable());
        viewer.findViewById(R.id.share).performClick();
        // Unlike gifanimate, its share starts no chooser and carries no file, only a plain-text
        // intent whose text starts with the app's name.
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("All Status Saver"));
        viewer.findViewById(R.id.download).performClick();
        assertTrue(new File(saveFolder(), "dog.png").exists());
    }

    @Test
    public void viewersShowAnImageOpenedByAnotherApp() throws Exception {
        File png = file(storage, "from_another_app.png", 1_000_000L);
        for (Class<? extends Activity> viewer : new Class[]{gifanimate.class, image_viwer.class}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(png), "image/png");
            // setPackage keeps resolution inside this app, so this checks that some activity of
            // the app is declared for such an intent. The same intent, with its package now set,
            // then starts each viewer.
            assertNotNull(app.getPackageManager().resolveActivity(view.setPackage(app.getPackageName()), 0));
            Activity screen = start(viewer, view);
            assertNotNull(((ImageView) screen.findViewById(R.id.gif)).getDrawable());
            if (viewer == gifanimate.class) {
                screen.findViewById(R.id.share).performClick();
                Intent chooser = shadowOf(screen).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                // For a file directly below storage, the provider path is just its name after
                // external_files.
                assertEquals("content://com.valvira.allstatussaver.provider/external_files/from_another_app.png",
                        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
            }
        }
    }

    @Test
    public void imageviewLoadsItsSourceOrSaysThereIsNothing() throws Exception {
        // ISO-8859-1 maps each byte from 0 to 255 to the char of the same value, so no PNG byte is
        // replaced or lost in the String.
        byte[] png = Files.readAllBytes(file(storage, "p.png", 0L).toPath());
        String src = serve("/p.png", new String(png, StandardCharsets.ISO_8859_1));
        // The test polls with waitFor rather than asserting at once, since the drawable may arrive
        // only after start returns.
        ImageView image = start(imageview.class, new Intent().putExtra("src", src)).findViewById(R.id.imagetoshow);
        waitFor(() -> image.getDrawable() != null);
        // Without a "src" extra the screen answers with its nothing-to-show toast.
        start(imageview.class, new Intent());
        assertEquals("ops. nothing to show here!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoViewerPlaysTheFile() throws Exception {
        File clip = file(statuses("WhatsApp"), "clip.mp4", 1_000_000L);
        VideoView video = start(VideoViewerActivity.class, new Intent().putExtra("vid", clip.getAbsolutePath())).findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(clip).toString(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
