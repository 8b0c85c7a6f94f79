package app.activity;

import com.ralvanix.sea.app.speed.power.cleaner.ScanMediaActivity;

import app.model.SerializableId;
import app.model.SerializableInt;
import app.clean.popup.InitDialog;

public class MediaCleanDialogTask implements Runnable {
    public final ScanMediaActivity activity;

    public MediaCleanDialogTask(ScanMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes 2 where ContactCleanDialogTask passes 3; the second value is 6 in both.
        InitDialog initDialog = new InitDialog(activity, new SerializableInt(2), new SerializableId(6));
        initDialog.show(activity.rootView);
    }
}
