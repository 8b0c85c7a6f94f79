/*
 * Receives one package's measured size, records it as a leaf node under the category, and posts a
 * scan progress event. It then calls CleanService.measurePackageSize again with depth + 1 and the
 * same package list, so each finished measurement starts the next step of the walk.
 */
package app.clean.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.junk.AppNode;
import app.junk.ItemTree;
import app.junk.TreeNode;
import app.model.ScanProgress;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AppItemCallback implements app.clean.task.SizeCallback {
    public final CleanService service;
    public final PackageManager packageManager;
    public final PackageInfo packageInfo;
    public final ItemTree category;
    public final int depth;
    /**
     * The package list shared across the whole walk; AppListScanTask starts it at depth 0, and
     * each callback passes depth + 1.
     */
    public final List<PackageInfo> items;

    public AppItemCallback(CleanService service, PackageManager packageManager,
                           PackageInfo packageInfo, ItemTree category,
                           int depth, List<PackageInfo> items) {
        this.service = service;
        this.packageManager = packageManager;
        this.packageInfo = packageInfo;
        this.category = category;
        this.depth = depth;
        this.items = items;
    }

    public void addItem(long codeSize) {
        TreeNode node = new AppNode(packageManager, packageInfo);
        node.size = codeSize;
        node.leaf = true;
        category.nodes.add(node);

        // The progress event carries only the package name; its byte count is always 0 here.
        EventBus.getDefault().post(new ScanProgress(packageInfo.packageName, 0L));

        // This call runs only after the node has been added, so the category already holds this
        // package when the next step begins.
        CleanService.measurePackageSize(service, depth + 1, packageManager, items, category);
    }
}
