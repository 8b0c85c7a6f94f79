/*
 * Dialog button handler that requests external storage read and write permissions for MainActivity
 * with request code 2003, and ignores which button was pressed. Below API 23 it does nothing,
 * because runtime permission requests begin there.
 */
package app.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.ralvanix.sea.app.speed.power.cleaner.MainActivity;

public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public StoragePermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.activity.requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 2003);
        }
    }
}
