package app.activity;

import android.content.DialogInterface;

import com.ralvanix.sea.app.speed.power.cleaner.MainActivity;

public class MainCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button this is attached to closes the app; which is ignored.
        MainActivity.exit(activity);
    }
}
