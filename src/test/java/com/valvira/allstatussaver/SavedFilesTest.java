/*
 * Tests the saved-files screen over files that AppTest.file makes in the save folder. Rows show a
 * title, date and size, and a tap opens the image viewer or a video player. Each row's popup menu
 * plays, renames, moves, shares or deletes. The helpers find a row by its shown title and pick a
 * menu entry by its index in the popup's list. They then idle the main looper so that the screen's
 * reaction runs before the checks.
 */
package com.valvira.allstatussaver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.macao.directorypicker.directoryPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavedFilesTest extends AppTest {
    /**
     * These are the indexes of the entries in a row's popup menu, in the order the screen lists
     * them.
     */
    static final int PLAY = 0, RENAME = 1, MOVE = 2, SHARE = 3, DELETE = 4;

    RecyclerView list(recyclerview screen) {
        return screen.findViewById(R.id.my_recycler_view);
    }

    /**
     * The row whose title is shown as title.
     */
    static View row(RecyclerView list, String title) {
        // Only attached rows are searched, which is all of them for the few files these tests
        // make.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Opens the row's menu and picks its item at index.
     */
    void choose(View row, int index) {
        row.findViewById(R.id.menu).performClick();
        idle();
        // The menu is the application's latest popup window, and its content view is the list of
        // entries.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        items.performItemClick(null, index, 0);
        idle();
    }

    @Test
    public void listShowsEachFileWithItsTitleDateAndSize() throws Exception {
        // The 123 ms checks that the shown date drops milliseconds. The long name checks that the
        // title keeps only its first 20 characters, without the extension.
        File video = file(saveFolder(), "a_very_long_holiday_video.mp4", 1_600_000_000_123L);
        File image = file(saveFolder(), "cat.jpg", 1_700_000_000_000L);
        // A folder is listed as a row too, titled Holidays.
        new File(saveFolder(), "Holidays").mkdir();
        RecyclerView list = list(start(recyclerview.class, new Intent()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (Object[] expected : new Object[][]{{"a_very_long_holiday_", video}, {"cat", image}}) {
            View row = row(list, (String) expected[0]);
            File file = (File) expected[1];
            // Dividing by 1000 and multiplying back drops the milliseconds: 1600000000123 becomes
            // 1600000000000, formatted in the default time zone.
            assertEquals(format.format(new Date(file.lastModified() / 1000 * 1000)),
                    ((TextView) row.findViewById(R.id.lastmodifed)).getText().toString());
            assertEquals(Formatter.formatShortFileSize(app, file.length()), ((TextView) row.findViewById(R.id.size)).getText().toString());
        }
        // Scrolling hands the video's row to the folder: nothing of the video stays on it.
        View row = row(list, "a_very_long_holiday_");
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(row(list, "Holidays")));
        // Rebinding the video row's holder to the folder's position must reset each field, so no
        // size and no player icon are left over from the video.
        assertEquals("Holidays", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iconplayer).getVisibility());
    }

    @Test
    public void aTapOpensImagesInTheViewerAndOtherFilesInAPlayer() throws Exception {
        File image = file(saveFolder(), "cat.jpg", 1_000_000L);
        file(saveFolder(), "clip.mp4", 2_000_000L);
        recyclerview screen = start(recyclerview.class, new Intent());
        row(list(screen), "cat").findViewById(R.id.card_view).performClick();
        // Images open image_viwer with the absolute path in the gif extra.
        assertEquals(image.getAbsolutePath(), nextStarted(screen, image_viwer.class).getStringExtra("gif"));

        row(list(screen), "clip").findViewById(R.id.card_view).performClick();
        // The tap's intent is taken before the menu's Play is chosen, and both must be the same
        // video view intent.
        Intent play = shadowOf(screen).getNextStartedActivity();
        choose(row(list(screen), "clip"), PLAY);
        for (Intent intent : new Intent[]{play, shadowOf(screen).getNextStartedActivity()}) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("video/*", intent.getType());
            // Files reach other apps as FileProvider content URIs under external_files, never as
            // file paths.
            assertEquals("content://com.valvira.allstatussaver.provider/external_files/AllStatusSaver/clip.mp4", intent.getData().toString());
        }
    }

    @Test
    public void renameChangesTheNameOnDiskAndRefusesAnUnchangedNameOrNoExtension() throws Exception {
        file(saveFolder(), "clip.mp4", 1_000_000L);
        file(saveFolder(), "README", 2_000_000L);
        recyclerview screen = start(recyclerview.class, new Intent());
        // The new name is given without an extension, and the file keeps its own .mp4.
        rename(row(list(screen), "clip"), "holiday");
        assertEquals("Renamed Successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saveFolder(), "holiday.mp4").exists());
        assertFalse(new File(saveFolder(), "clip.mp4").exists());
        // The row must now be titled holiday, so the list was refreshed after the rename.
        row(list(screen), "holiday");

        // Resetting the toasts lets each check see only the toast of its own rename.
        ShadowToast.reset();
        // An unchanged name fails, and so does a file without an extension, which stays on disk as
        // README.
        rename(row(list(screen), "holiday"), "holiday");
        assertEquals("Sorry we aren't able to rename your file.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        rename(row(list(screen), "README"), "notes");
        assertEquals("Sorry we aren't able to rename your file.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saveFolder(), "README").exists());
    }

    void rename(View row, String name) {
        choose(row, RENAME);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename field is found by walking the dialog's view tree.
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A depth-first search that returns the first EditText, or null when the tree has none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void moveTakesTheFileIntoTheFolderChosenInThePicker() throws Exception {
        file(saveFolder(), "clip.mp4", 1_000_000L);
        File movies = new File(storage, "Movies");
        movies.mkdirs();
        recyclerview screen = start(recyclerview.class, new Intent());
        choose(row(list(screen), "clip"), MOVE);
        // Move first starts the directory picker for a result instead of moving at once.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();

        directoryPicker picker = start(directoryPicker.class, request.intent);
        // The picker's root holds its confirm button first and its folder list second, whose items
        // are folder names as strings.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView folders = (ListView) layout.getChildAt(1);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (folders.getAdapter().getItem(i).equals("Movies")) {
                folders.performItemClick(null, i, 0);
            }
        }
        layout.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result is passed back to the screen by hand, because the two activities are
        // built separately.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertTrue(new File(movies, "clip.mp4").exists());
        // The moved file leaves the save folder, so the list ends up empty.
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void shareOffersTheFileAndDeleteRemovesItAndItsRow() throws Exception {
        File image = file(saveFolder(), "cat.jpg", 1_000_000L);
        recyclerview screen = start(recyclerview.class, new Intent());
        choose(row(list(screen), "cat"), SHARE);
        // Share starts a chooser whose EXTRA_INTENT holds the actual send intent, with the file's
        // content URI in EXTRA_STREAM.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content://com.valvira.allstatussaver.provider/external_files/AllStatusSaver/cat.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        View row = row(list(screen), "cat");
        choose(row, DELETE);
        assertFalse(image.exists());
        // Delete removes both the file on disk and its row.
        assertEquals(0, list(screen).getAdapter().getItemCount());
        // A second tap on the row on its way out does nothing.
        row.findViewById(R.id.card_view).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
