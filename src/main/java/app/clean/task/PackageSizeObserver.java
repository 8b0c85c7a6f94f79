/*
 * Binder callback for a package-size request that forwards one summed byte count to the
 * SizeCallback. The service argument is not kept.
 */
package app.clean.task;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

public class PackageSizeObserver extends IPackageStatsObserver.Stub {
    public final SizeCallback callback;

    public PackageSizeObserver(CleanService service, SizeCallback callback) {
        this.callback = callback;
    }

    // Reports code, data and cache bytes together, or 0 when the measure failed.
    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // A failed measure still calls addItem, with 0, so the callback is never skipped.
        callback.addItem(succeeded ? stats.codeSize + stats.dataSize + stats.cacheSize : 0);
    }
}
