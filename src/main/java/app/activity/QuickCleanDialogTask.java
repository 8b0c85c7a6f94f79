package app.activity;

import app.clean.popup.InitDialog;
import app.model.SerializableId;
import app.model.SerializableInt;

import com.ralvanix.sea.app.speed.power.cleaner.ScanQuickActivity;

public class QuickCleanDialogTask implements Runnable {
    public final ScanQuickActivity activity;

    public QuickCleanDialogTask(ScanQuickActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // Opens the dialog with int 0 and id 6; SecurityCleanDialogTask differs only in passing int
        // 4.
        InitDialog dialog = new InitDialog(activity, new SerializableInt(0), new SerializableId(6));
        dialog.show(activity.rootView);
    }
}
