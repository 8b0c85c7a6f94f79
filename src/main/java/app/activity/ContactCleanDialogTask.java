package app.activity;

import com.ralvanix.sea.app.speed.power.cleaner.ScanContactActivity;

import app.model.SerializableId;
import app.model.SerializableInt;
import app.clean.popup.InitDialog;

public class ContactCleanDialogTask implements Runnable {
    public final ScanContactActivity activity;

    public ContactCleanDialogTask(ScanContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes 3 where MediaCleanDialogTask passes 2; the second value is 6 in both.
        InitDialog initDialog = new InitDialog(activity, new SerializableInt(3), new SerializableId(6));
        initDialog.show(activity.rootView);
    }
}
