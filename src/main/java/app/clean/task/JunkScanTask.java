/*
 * A timer task that fills a junk category by walking a file tree, then groups the junk items,
 * stamps the scan time and posts a finished ScanProgress on EventBus. At the end it sets the
 * service's file scan timer to null.
 */
package app.clean.task;

import app.junk.ItemTree;
import app.model.ScanProgress;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.TimerTask;

public class JunkScanTask extends TimerTask {
    public final CleanService service;
    public final ItemTree category;
    public final File file;
    public final CleanResultBase result;

    public JunkScanTask(CleanService service, ItemTree category,
                          File file, CleanResultBase result) {
        this.service = service;
        this.category = category;
        this.file = file;
        this.result = result;
    }

    @Override
    public void run() {
        // result must be a ScanResult, since it is cast to reach groupJunkItems. Grouping runs
        // after scanFileTree has filled the category.
        service.scanFileTree(category, file, result);
        ((ScanResult) result).service.groupJunkItems();

        // Stamped only after grouping, so scanTime marks the end of the whole scan.
        category.scanTime = System.currentTimeMillis();

        EventBus.getDefault().post(new ScanProgress(true));

        CleanService.setFileScanTimer(service, null);
    }
}
