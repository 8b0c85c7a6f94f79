/*
 * Runnable queued by CleanActivity.scheduleDoneDialog. It builds a DoneDialog with ScanRequest(6)
 * and shows it on the activity's root view.
 */
package app.activity;

import app.model.ScanRequest;
import app.clean.popup.DoneDialog;

public class DoneDialogTask implements Runnable{
    public final CleanActivity activity;

    public DoneDialogTask(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DoneDialog dialog = new DoneDialog(activity, new ScanRequest(6));
        dialog.show(activity.rootView);
    }
}
