package Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs a task once all its permissions are granted, and asks for them otherwise.
 */
public class Permission {
    private String[] permissions;
    private Runnable task;
    private int requestCode;

    public Permission(String[] permissions, Runnable task, int requestCode) {
        this.permissions = permissions;
        this.task = task;
        this.requestCode = requestCode;
    }

    /**
     * Runs the task when every permission is granted; otherwise requests them with the request
     * code, and the activity's onRequestPermissionsResult gets the answer.
     */
    public void check(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        task.run();
    }

    public void notgrantedPermission(Activity activity) {
        Toast.makeText(activity, "Sorry, this screen can't show anything without the storage permission. please allow it!", Toast.LENGTH_LONG).show();
    }
}
