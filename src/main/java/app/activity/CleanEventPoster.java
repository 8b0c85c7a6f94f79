/*
 * Takes the Serializable stored under the "cleanEvent" extra of CleanUpActivity's launch intent
 * and posts it to the default EventBus when run.
 */
package app.activity;

import com.ralvanix.sea.app.speed.power.cleaner.CleanUpActivity;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class CleanEventPoster implements Runnable {
    public final CleanUpActivity activity;

    public CleanEventPoster(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Serializable serializableExtra = activity.getIntent().getSerializableExtra("cleanEvent");
        EventBus.getDefault().post(serializableExtra);
    }
}
