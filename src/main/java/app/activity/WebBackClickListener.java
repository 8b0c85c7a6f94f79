/*
 * Click listener that makes a tap on its view act like the back button of the given WebActivity,
 * by calling its onBackPressed.
 */
package app.activity;

import android.view.View;

import com.ralvanix.sea.app.speed.power.cleaner.WebActivity;

public class WebBackClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public WebBackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
