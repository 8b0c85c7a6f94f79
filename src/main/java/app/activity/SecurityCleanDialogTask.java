/*
 * When run, opens an InitDialog over the security scan screen's rootView; the activity passed in
 * is both the dialog's owner and the source of the view it is shown on.
 */
package app.activity;

import app.clean.popup.InitDialog;
import app.model.ScanRequest;
import app.model.CleanRequest;

import com.ralvanix.sea.app.speed.power.cleaner.ScanSecurityAcitvity;

public class SecurityCleanDialogTask implements Runnable {
    public final ScanSecurityAcitvity activity;

    public SecurityCleanDialogTask(ScanSecurityAcitvity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // Same as QuickCleanDialogTask except the clean request is 4 instead of 0.
        InitDialog dialog = new InitDialog(activity, new CleanRequest(4), new ScanRequest(6));
        dialog.show(activity.rootView);
    }
}
