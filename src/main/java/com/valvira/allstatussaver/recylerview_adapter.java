/*
 * Shows a list of file entries as cards in a RecyclerView and runs the actions a user picks on
 * them. Each bind builds a File from the row's path, picks a thumbnail or icon through the
 * gifanimate type checks, and fills in title, date and size; directories get only their title. A
 * tap on the card or its menu button first shows an interstitial ad, the AdMob one held by
 * MainActivity on even positions and a newly loaded Audience Network one on odd positions, then
 * opens the file or a popup menu. The menu can play, rename, move, share or delete; a delete
 * removes the row from the list shared with the caller and notifies the adapter. The move action
 * passes its source path to recyclerview through a static field before starting the directory
 * picker.
 */
package com.valvira.allstatussaver;

import Utils.allinone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.macao.directorypicker.directoryPicker;
import com.macao.directorypicker.directoryPickerConfig;
import com.squareup.picasso.Picasso;

import config.facebookAudienceNetwork;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The holders keep no row reference: each looks its row up in mData by adapter position when an
 * event arrives, so the list and the notified positions must stay in step.
 */
class recylerview_adapter extends RecyclerView.Adapter<recylerview_adapter.ViewHolder> {

    /**
     * Scratch value for the bound file's length; onBindViewHolder overwrites it with File.length()
     * before formatting it.
     */
    Long size = Long.getLong("122");
    /**
     * Title cut-off: a 25-character title shows its first 20 characters, while 'clip.mp4' (8
     * characters) shows as 'clip' because short titles only lose their extension.
     */
    int rmCharacter = 20;
    /**
     * Index 0 is the menu button and index 1 the card; onClick compares the clicked view's id
     * against these to choose between the popup and opening the file.
     */
    private int[] clickableIds = {R.id.menu, R.id.card_view};
    /**
     * The same list object the caller passed in, not a copy, so rows removed on delete are gone
     * from the caller's list too.
     */
    private ArrayList<recylerview_map_adapter> mData;
    private Activity activity;
    private InterstitialAd admobInterstitial;
    /**
     * Shared by binding and both delete actions; each reassigns it before use, so it carries
     * nothing from one call to the next.
     */
    private File file;
    /**
     * Replaced by a new ad on every call to mInterstitialAdFB; kept as a field so onAdLoaded can
     * reach the instance and show it.
     */
    com.facebook.ads.InterstitialAd interstitialAdFB;

    recylerview_adapter(Activity activity, ArrayList<recylerview_map_adapter> items) {
        super();
        mData = items;
        this.activity = activity;

    }

    /**
     * attachToRoot is false because RecyclerView adds the inflated card to the parent itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_videos_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        recylerview_map_adapter row = mData.get(position);

        // A recycled holder may have shown another row: its overlays and thumbnail start cleared,
        // and a directory shows only its name.
        file = new File(row.getFilePath());
        viewHolder.imagePlayer.setVisibility(View.GONE);
        viewHolder.imagePlayerGif.setVisibility(View.GONE);
        viewHolder.imagevi.setImageDrawable(null);

        // The thumbnail comes from the first type check that matches, in the order video, audio,
        // image, PDF; a file matching none keeps the cleared image.
        if (!file.isDirectory()) {
            if (gifanimate.isVideo(row.getFilePath())) {
                viewHolder.imagePlayer.setVisibility(View.VISIBLE);
                try {
                    // Glide loads a video frame asynchronously and shows the placeholder
                    // meanwhile; a thrown exception is swallowed so binding goes on to the text
                    // fields.
                    Glide.with(activity).load(file).placeholder(R.drawable.thunbails).into(viewHolder.imagevi);
                } catch (Exception e) {
                    e.getStackTrace();
                    //Do nothing
                }

            } else if (gifanimate.isAudio(row.getFilePath())) {
                viewHolder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
            } else if (gifanimate.isImage(row.getFilePath())) {
                // GIFs get an extra badge over the still image Picasso loads; the lowercase check
                // also matches '.GIF'.
                if (row.getFilePath().toLowerCase().endsWith(".gif")) {
                    viewHolder.imagePlayerGif.setVisibility(View.VISIBLE);
                }
                Picasso.with(activity).load(file).into(viewHolder.imagevi);
            } else if (gifanimate.isPDF(row.getFilePath())) {
                viewHolder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
            }


            // Long titles are cut, short ones lose their extension (if they have one)
            viewHolder.title.setText(row.getTitle().length() > rmCharacter ? row.getTitle().substring(0, rmCharacter) : row.getTitle().substring(0, row.getTitle().lastIndexOf(".") >= 0 ? row.getTitle().lastIndexOf(".") : row.getTitle().length()));
            // Values longer than 10 digits are taken as milliseconds and cut to their first 10
            // digits, which getDate reads as seconds: 1234567890123 becomes 1234567890. Shorter
            // values go through as seconds. Any exception, such as a null value or a failed parse,
            // is swallowed and leaves the date text as it was.
            try {
                viewHolder.lastmodifed.setText(getDate(row.getLastModifed().toString().length() > 10 ? Integer.parseInt(row.getLastModifed().toString().substring(0, 10)) : row.getLastModifed()));
            } catch (Exception e) {
                e.getStackTrace();
                //Do nothing
            }
            try {

                // File.length() returns 0 for a file that no longer exists, so a vanished file
                // shows a zero size instead of failing.
                size = file.length();
                viewHolder.size.setText(Formatter.formatShortFileSize(activity, size));
            } catch (Exception e) {
                e.getStackTrace();
                //Do nothing
            }
        } else {
            // Directories show their full, uncut title; size and date are blanked so text from a
            // recycled row does not stay on screen.
            viewHolder.title.setText(row.getTitle());
            viewHolder.size.setText("");
            viewHolder.lastmodifed.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the card's views once and listens for clicks on its own menu button and card and for
     * long presses on the card; the row is resolved only when an event arrives.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView imagevi;
        private ImageView imagePlayer;
        private ImageView imagePlayerGif;
        private TextView title;
        private TextView size;
        private TextView lastmodifed;
        private ImageButton menu;
        private CardView cardView;

        ViewHolder(View v) {
            super(v);
            imagevi = v.findViewById(R.id.imageView);
            imagePlayer = v.findViewById(R.id.iconplayer);
            imagePlayerGif = v.findViewById(R.id.iconplayergif);
            title = v.findViewById(R.id.title);
            size = v.findViewById(R.id.size);
            lastmodifed = v.findViewById(R.id.lastmodifed);
            menu = v.findViewById(R.id.menu);
            cardView = v.findViewById(R.id.card_view);
            // Only the card gets a long-click listener, so a long press on the card opens the
            // popup without the ad that taps show.
            menu.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is NO_POSITION (-1) while the row's removal is pending: no row.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Final so the popup listener below keeps acting on this entry even if positions shift
            // before a menu item is chosen.
            final recylerview_map_adapter vi = mData.get(getAdapterPosition());

            // Ads alternate by position: even rows show MainActivity's shared AdMob interstitial,
            // odd rows load a new Audience Network one. The tap's own action runs right after,
            // without waiting for the ad to close.
            if (getAdapterPosition() % 2 == 0) {
                MainActivity.minterstitialAd.show();
                // Once the ad is closed the listener reloads it with MainActivity's request so it
                // can be shown again; load failures are only logged.
                MainActivity.minterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e("abc", "=============InterError====" + i);
                    }
                });

            } else {
                mInterstitialAdFB();
            }
            // Menu button: show the action popup anchored to the button.
            if (clickableIds[0] == v.getId()) {
                PopupMenu popup = new PopupMenu(activity, menu);

                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_play) {

                            // Only .gif, .jpg and .png go to the image viewer, with any letter
                            // case; anything else, '.jpeg' included, goes to allinone.mPlayer. The
                            // 'gif' extra carries the path for all three, and 'pos' goes as a
                            // String here but as an int from the card tap and the long press.
                            if (vi.getFilePath().toLowerCase().endsWith(".gif")) {
                                Intent intent = new Intent(activity, image_viwer.class);
                                intent.putExtra("gif", vi.getFilePath());
                                intent.putExtra("pos", "" + getAdapterPosition());
                                intent.putExtra("options", "hide");
                                activity.startActivity(intent);
                            } else if (vi.getFilePath().toLowerCase().endsWith(".jpg")) {
                                Intent intent = new Intent(activity, image_viwer.class);
                                intent.putExtra("gif", vi.getFilePath());
                                intent.putExtra("pos", "" + getAdapterPosition());
                                intent.putExtra("options", "hide");
                                activity.startActivity(intent);
                            } else if (vi.getFilePath().toLowerCase().endsWith(".png")) {
                                Intent intent = new Intent(activity, image_viwer.class);
                                intent.putExtra("gif", vi.getFilePath());
                                intent.putExtra("pos", "" + getAdapterPosition());
                                intent.putExtra("options", "hide");
                                activity.startActivity(intent);
                            } else {
                                allinone.mPlayer(vi.getFilePath(), activity);
                            }
                        } else if (item.getItemId() == R.id.menu_rename) {

                            // The cast needs the adapter's activity to be a FragmentActivity; the
                            // rename dialog cannot be dismissed by back or by tapping outside it.
                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                            dialog_rename renameDialog = dialog_rename.newInstance(vi.getFilePath());
                            renameDialog.setCancelable(false);
                            renameDialog.show(fm, "fragment_alert");

                        } else if (item.getItemId() == R.id.menu_movefile) {

                            // The source path travels through the static recyclerview.filepath, so
                            // it must be set before the picker starts; the picker's result comes
                            // back to the activity under ACTIVITY_CODE_REQUEST_PATH.
                            recyclerview.filepath = vi.getFilePath();
                            Intent directoryPicker = new Intent(activity, directoryPicker.class);
                            // Picker options: an empty name for a new directory and read access to
                            // external storage.
                            directoryPicker.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
                            directoryPicker.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
                            directoryPicker.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                            activity.startActivityForResult(directoryPicker, recyclerview.ACTIVITY_CODE_REQUEST_PATH);

                        } else if (item.getItemId() == R.id.menu_share) {
                            gifanimate.mediaShare(vi.getFilePath(), activity);
                        } else if (item.getItemId() == R.id.menu_delete) {
                            // If the file is missing or File.delete() returns false, nothing else
                            // happens: no broadcast is sent and the row stays.
                            file = new File(vi.getFilePath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    try {
                                        // From Android N a content URI is built from the
                                        // FileProvider whose authority is the package name plus
                                        // '.provider', earlier versions use a file URI; the
                                        // broadcast asks the media scanner to refresh that entry.
                                        // getUriForFile throws when the path is outside the
                                        // provider's configured roots, and that is swallowed so
                                        // the row is still removed.
                                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider",
                                                file)
                                                : Uri.fromFile(file);
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                        // Do nothing;
                                    }
                                    // This runs only after a successful delete, on the deleted
                                    // file's row. notifyItemRangeChanged rebinds the rows that
                                    // shifted up, so their stored positions match mData again.
                                    int position = mData.indexOf(vi);
                                    // indexOf matches by equals, which this entry type does not
                                    // override, so it finds this exact object; the adapter
                                    // position from tap time may no longer fit by now.
                                    mData.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, mData.size());
                                }

                            }
                        }
                        // True marks the menu item as handled.
                        return true;
                    }
                });

                popup.show();
            } else if (clickableIds[1] == v.getId()) {

                // Card tap: open the file directly, using the same extension rules as the menu's
                // play item.
                if (vi.getFilePath().toLowerCase().endsWith(".gif")) {
                    Intent intent = new Intent(activity, image_viwer.class);
                    intent.putExtra("gif", vi.getFilePath());
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("options", "hide");
                    activity.startActivity(intent);
                } else if (vi.getFilePath().toLowerCase().endsWith(".jpg")) {
                    Intent intent = new Intent(activity, image_viwer.class);
                    intent.putExtra("gif", vi.getFilePath());
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("options", "hide");
                    activity.startActivity(intent);
                } else if (vi.getFilePath().toLowerCase().endsWith(".png")) {
                    Intent intent = new Intent(activity, image_viwer.class);
                    intent.putExtra("gif", vi.getFilePath());
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("options", "hide");
                    activity.startActivity(intent);
                } else {
                    allinone.mPlayer(vi.getFilePath(), activity);
                }

            }

        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return false;
            }
            final recylerview_map_adapter vi = mData.get(getAdapterPosition());
            if (clickableIds[1] == v.getId()) {
                // Same popup and actions as the menu button, but anchored to the card; no ad is
                // shown on this path.
                PopupMenu popup = new PopupMenu(activity, cardView);

                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_play) {

                            if (vi.getFilePath().toLowerCase().endsWith(".gif")) {
                                Intent intent = new Intent(activity, image_viwer.class);
                                intent.putExtra("gif", vi.getFilePath());
                                intent.putExtra("pos", getAdapterPosition());
                                intent.putExtra("options", "hide");
                                activity.startActivity(intent);
                            } else if (vi.getFilePath().toLowerCase().endsWith(".jpg")) {
                                Intent intent = new Intent(activity, image_viwer.class);
                                intent.putExtra("gif", vi.getFilePath());
                                intent.putExtra("pos", getAdapterPosition());
                                intent.putExtra("options", "hide");
                                activity.startActivity(intent);
                            } else if (vi.getFilePath().toLowerCase().endsWith(".png")) {
                                Intent intent = new Intent(activity, image_viwer.class);
                                intent.putExtra("gif", vi.getFilePath());
                                intent.putExtra("pos", getAdapterPosition());
                                intent.putExtra("options", "hide");
                                activity.startActivity(intent);
                            } else {
                                allinone.mPlayer(vi.getFilePath(), activity);
                            }

                        } else if (item.getItemId() == R.id.menu_rename) {
                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                            dialog_rename renameDialog = dialog_rename.newInstance(vi.getFilePath());
                            renameDialog.setCancelable(false);
                            renameDialog.show(fm, "fragment_alert");

                        } else if (item.getItemId() == R.id.menu_movefile) {

                            recyclerview.filepath = vi.getFilePath();
                            Intent directoryPicker = new Intent(activity, directoryPicker.class);
                            directoryPicker.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
                            directoryPicker.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
                            directoryPicker.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                            activity.startActivityForResult(directoryPicker, recyclerview.ACTIVITY_CODE_REQUEST_PATH);

                        } else if (item.getItemId() == R.id.menu_share) {
                            gifanimate.mediaShare(vi.getFilePath(), activity);
                        } else if (item.getItemId() == R.id.menu_delete) {
                            file = new File(vi.getFilePath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    try {

                                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider",
                                                file)
                                                : Uri.fromFile(file);
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                        // Do nothing
                                    }
                                    // The row is found by identity here too, since the long-press
                                    // position may no longer fit when the delete item is chosen.
                                    int position = mData.indexOf(vi);
                                    mData.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, mData.size());
                                }

                            }
                        }
                        return true;
                    }
                });

                popup.show();

            }
            // Reports the long press as not consumed whether or not the popup was shown.
            return false;
        }
    }

    /**
     * Formats a time given in seconds as 'yyyy-MM-dd HH:mm:ss' in the device's default zone and
     * locale. The multiplication is done in long, so a 10-digit value such as 1234567890 becomes
     * 1234567890000 milliseconds without overflow.
     */
    private String getDate(long time_stamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(time_stamp * 1000); // *1000 is to convert seconds to milliseconds
        return (sdf.format(date));
    }

    /**
     * Builds a new Audience Network interstitial with the configured placement id, loads it and
     * shows it from onAdLoaded once loading finishes; load errors are only logged, so a failed ad
     * never appears. Each odd-position tap calls this, and each call replaces interstitialAdFB.
     */
    public void mInterstitialAdFB() {
        Log.e("abc", "======================================");

        interstitialAdFB = new com.facebook.ads.InterstitialAd(activity, facebookAudienceNetwork.fbInterstitialID);
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("abc", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("abc", "Interstitial ad clicked!");


            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("abc", "Interstitial ad impression logged!");

            }

        });
        // Loading is asynchronous: this returns at once, and the ad is shown later from
        // onAdLoaded.
        interstitialAdFB.loadAd();

    }


}
