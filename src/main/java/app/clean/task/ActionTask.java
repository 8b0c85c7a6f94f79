package app.clean.task;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

public class ActionTask extends a.a.a.a_2.a_3 {
    public final SizeCallback callback;

    /**
     * Only the callback is kept; the service argument is ignored.
     */
    public ActionTask(CleanService service, SizeCallback callback) {
        this.callback = callback;
    }
}
