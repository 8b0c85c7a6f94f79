package com.ralvanix.sea.app.speed.power.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ralvanix.sea.app.speed.power.cleaner.ScanContactActivity;

/**
 * The contacts permission was refused for good: only the app's settings page can grant it now.
 */
public class ContactDeniedListener implements DialogInterface.OnClickListener {
    public final ScanContactActivity activity;

    public ContactDeniedListener(ScanContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
