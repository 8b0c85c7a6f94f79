/*
 * Builds a MenuPopup for MainActivity and shows it at offset 0,0 with NO_GRAVITY in the window
 * that holds MainActivity's recycler view. It then runs the popup's entry animation on its content
 * view.
 */
package app.activity;

import android.view.Gravity;

import com.ralvanix.sea.app.speed.power.cleaner.MainActivity;

import app.clean.popup.MenuPopup;

public class MainPopupTask implements Runnable {
    public final MainActivity activity;

    public MainPopupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MenuPopup menuPopup = new MenuPopup(activity);
        menuPopup.showAtLocation(MainActivity.getRecyclerView(activity), Gravity.NO_GRAVITY, 0, 0);
        menuPopup.animateIn(menuPopup.contentView);
    }
}
