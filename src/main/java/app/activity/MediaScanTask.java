package app.activity;

import com.ralvanix.sea.app.speed.power.cleaner.ScanMediaActivity;

import app.model.SerializableId;
import app.model.SerializableInt;
import app.clean.popup.InitDialog;

public class MediaScanTask implements Runnable {
    public final ScanMediaActivity activity;

    public MediaScanTask(ScanMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes 2 where ContactScanTask passes 3; the second value is 6 in both.
        InitDialog initDialog = new InitDialog(activity, new SerializableInt(2), new SerializableId(6));
        initDialog.show(activity.rootView);
    }
}
