package Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class downloaderFile {

    /**
     * Hands the link to Android's download manager, to be saved at destPath, with a notification
     * or without one, and returns the download's id.
     */
    public static long notificationDownloader(Activity activity, String url, String destPath, Boolean notify) {
        File dest = new File(destPath);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(dest.getName());
        request.setDestinationUri(Uri.fromFile(dest));
        request.setNotificationVisibility(notify ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
