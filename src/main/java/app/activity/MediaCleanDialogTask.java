/*
 * When run, opens an InitDialog over the media scan screen's rootView with the media clean request
 * and scan request 6; the activity both owns the dialog and supplies its anchor view.
 */
package app.activity;

import com.ralvanix.sea.app.speed.power.cleaner.ScanMediaActivity;

import app.model.ScanRequest;
import app.model.CleanRequest;
import app.clean.popup.InitDialog;

public class MediaCleanDialogTask implements Runnable {
    public final ScanMediaActivity activity;

    public MediaCleanDialogTask(ScanMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes 2 where ContactCleanDialogTask passes 3; the scan request is 6 in both.
        InitDialog initDialog = new InitDialog(activity, new CleanRequest(2), new ScanRequest(6));
        initDialog.show(activity.rootView);
    }
}
