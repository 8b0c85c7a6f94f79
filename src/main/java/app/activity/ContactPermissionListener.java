/*
 * Dialog button handler that requests contact read and write permissions for ScanContactActivity
 * with request code 2005. The answer arrives in the activity's onRequestPermissionsResult with
 * that code. Below API 23 nothing is requested, because runtime permission requests begin there.
 */
package app.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.ralvanix.sea.app.speed.power.cleaner.ScanContactActivity;

public class ContactPermissionListener implements DialogInterface.OnClickListener {
    public final ScanContactActivity activity;

    public ContactPermissionListener(ScanContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.activity.requestPermissions(new String[]{
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS
            }, 2005);
        }
    }
}
