package app.activity;

import app.clean.popup.InitDialog;
import app.model.SerializableId;
import app.model.SerializableInt;

import com.ralvanix.sea.app.speed.power.cleaner.ScanSecurityAcitvity;

public class SecurityCleanDialogTask implements Runnable {
    public final ScanSecurityAcitvity activity;

    public SecurityCleanDialogTask(ScanSecurityAcitvity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // Same as QuickCleanDialogTask except the int argument is 4 instead of 0; the id stays 6.
        InitDialog dialog = new InitDialog(activity, new SerializableInt(4), new SerializableId(6));
        dialog.show(activity.rootView);
    }
}
