/*
 * AdCallback that ends the clean-up screen. It sets RESULT_OK, which CleanActivity answers with
 * requireEvaluation when the request code is CleanUpActivity.requestCode, and then closes the
 * activity.
 */
package app.activity;

import android.app.Activity;

import com.ralvanix.sea.app.speed.power.cleaner.CleanUpActivity;

import app.ads.AdCallback;

public class CleanFinisher extends AdCallback {
    public final CleanUpActivity activity;

    @Override
    public void run() {
        // 通知调用者清理完成
        activity.setResult(Activity.RESULT_OK);
        CleanUpActivity.close(activity);
    }

    public CleanFinisher(CleanUpActivity activity) {
        this.activity = activity;
    }
}
