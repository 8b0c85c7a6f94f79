package app.activity;

import app.clean.popup.InitDialog;
import app.model.ScanRequest;
import app.model.CleanRequest;

import com.ralvanix.sea.app.speed.power.cleaner.ScanQuickActivity;

public class QuickCleanDialogTask implements Runnable {
    public final ScanQuickActivity activity;

    public QuickCleanDialogTask(ScanQuickActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // Opens the dialog with clean request 0 and scan request 6; SecurityCleanDialogTask differs
        // only in passing clean request 4.
        InitDialog dialog = new InitDialog(activity, new CleanRequest(0), new ScanRequest(6));
        dialog.show(activity.rootView);
    }
}
