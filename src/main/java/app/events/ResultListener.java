/*
 * A completion listener for a Firebase instance id task; it keeps the application passed in, but
 * completion only writes to the log.
 */
package app.events;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;

/**
 * Logs the instance id token once the task ends; a failed task logs its error.
 */
public class ResultListener implements OnCompleteListener<InstanceIdResult> {
    public final AppApplication application;

    public ResultListener(AppApplication application) {
        this.application = application;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            Log.d("ResultListener", "token " + task.getResult().getToken());
        } else {
            // Logged at warning level with the task's exception as the throwable, so its stack
            // trace appears in the log.
            Log.w("ResultListener", "no token", task.getException());
        }
    }
}
