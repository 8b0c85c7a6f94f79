/*
 * A timer task that deletes the given items of a media category through CleanService, recording
 * progress in the ByteCounter, then sets the service's progress timer to null.
 */
package app.clean.task;

import app.junk.ItemTree;
import app.stats.ByteCounter;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import java.util.List;
import java.util.TimerTask;

public class MediaCleanTask extends TimerTask {
    public final CleanService service;
    public final ItemTree category;
    public final List items;
    public final ByteCounter progress;

    public MediaCleanTask(CleanService service, ItemTree category, List items, ByteCounter progress) {
        this.service = service;
        this.category = category;
        this.items = items;
        this.progress = progress;
    }

    @Override
    public void run() {
        // deleteFiles runs before the reference is cleared. Unlike ItemCleanTask, the timer is not
        // cancelled here.
        service.deleteFiles(category, items, progress);
        // Reached only once deleteFiles returns; if that call throws, the timer reference stays
        // set.
        CleanService.setProgressTimer(service, null);
    }
}
