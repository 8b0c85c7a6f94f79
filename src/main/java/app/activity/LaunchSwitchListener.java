/*
 * Enables LaunchActivity's start button while the attached compound button is checked and disables
 * it when unchecked. It acts only when the checked state changes.
 */
package app.activity;

import android.widget.CompoundButton;

import com.ralvanix.sea.app.speed.power.cleaner.LaunchActivity;

public class LaunchSwitchListener implements CompoundButton.OnCheckedChangeListener{
    public final LaunchActivity activity;

    public LaunchSwitchListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LaunchActivity.getStartButton(activity).setEnabled(isChecked);
    }
}
