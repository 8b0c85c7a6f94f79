/*
 * Repeating timer task that handles one item per run, choosing it by progress.index, and posts the
 * progress after each step. Once the index reaches the list size, it marks the progress done,
 * prunes the category, and posts a final update. It then cancels and clears the service's progress
 * timer.
 */
package app.clean.task;

import app.junk.FileNode;
import app.junk.ItemTree;
import app.junk.TreeNode;
import app.stats.ByteCounter;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ItemCleanTask extends TimerTask {
    public final CleanService service;
    public final ByteCounter progress;
    public final List<TreeNode> items;
    public final ItemTree category;

    public ItemCleanTask(CleanService service, ByteCounter progress, List<TreeNode> items,
                         ItemTree category) {
        this.service = service;
        this.progress = progress;
        this.items = items;
        this.category = category;
    }

    @Override
    public void run() {
        // The index is checked again on every run; an index equal to the list size takes the
        // finishing branch.
        if (progress.index < items.size()) {
            TreeNode item = items.get(progress.index);
            // Items that are not FileNode are neither deleted nor counted, but a progress event is
            // still posted for them.
            if (item instanceof FileNode) {
                FileNode junkItem = ((FileNode) item);
                FileNode.deleteRecursively(new File(junkItem.filePath));
                progress.add(item.getSize());
            }

            EventBus.getDefault().post(progress);
        } else {
            progress.state = 2;
            category.pruneChildren();
            category.removeRedundant();

            EventBus.getDefault().post(progress);

            Timer timer = CleanService.getProgressTimer(service);
            // cancel() stops any further scheduled runs on that timer before the service's
            // reference to it is dropped.
            timer.cancel();
            CleanService.setProgressTimer(service, null);
        }
    }
}
