package app.activity;

import android.view.View;

import com.ralvanix.sea.app.speed.power.cleaner.MainActivity;

public class MainClickListener implements View.OnClickListener{
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click on the attached view opens the menu popup.
        MainActivity.showMenu(activity);
    }
}
