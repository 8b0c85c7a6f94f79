/*
 * A Runnable that, when run, builds an InitDialog for the contact scan screen with clean request 3
 * and scan request 6, and shows it over that screen's rootView.
 */
package app.activity;

import com.ralvanix.sea.app.speed.power.cleaner.ScanContactActivity;

import app.model.ScanRequest;
import app.model.CleanRequest;
import app.clean.popup.InitDialog;

public class ContactCleanDialogTask implements Runnable {
    public final ScanContactActivity activity;

    public ContactCleanDialogTask(ScanContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes 3 where MediaCleanDialogTask passes 2; the scan request is 6 in both.
        InitDialog initDialog = new InitDialog(activity, new CleanRequest(3), new ScanRequest(6));
        initDialog.show(activity.rootView);
    }
}
