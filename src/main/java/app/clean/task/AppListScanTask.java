/*
 * Timer task that lists installed packages and keeps only user-installed apps other than this one.
 * It passes them to CleanService.measurePackageSize starting at depth 0; later packages are
 * reached through AppItemCallback. Once that call returns, it clears the service's stored
 * package-scan timer.
 */
package app.clean.task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.junk.ItemTree;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class AppListScanTask extends TimerTask {
    public final CleanService service;
    public final PackageManager packageManager;
    public final ItemTree category;

    public AppListScanTask(CleanService service, PackageManager packageManager,
                           ItemTree category) {
        this.service = service;
        this.packageManager = packageManager;
        this.category = category;
    }

    @Override
    public void run() {
        // Flag 0 requests no extra package details; only the package name and application flags
        // are read below.
        List<PackageInfo> appList = service.getPackageManager().getInstalledPackages(0);
        // exclude system apps
        List<PackageInfo> filteredList = new ArrayList<>();
        for (PackageInfo appAppInfo : appList) {
            // The filter matches PermissionScanTask: no system apps, no updated system apps, not this
            // package.
            if ((appAppInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // The name comparison ignores case, so this app's own package is left out whatever
                // its letter case.
                if (!appAppInfo.packageName.equalsIgnoreCase(service.getPackageName())) {
                    if ((appAppInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        filteredList.add(appAppInfo);
                    }
                }
            }
        }

        // Depth 0 starts the walk over filteredList; AppItemCallback continues it by passing depth
        // + 1 to this same method.
        CleanService.measurePackageSize(service, 0, packageManager, filteredList, category);

        CleanService.setPackageScanTimer(service, null);
    }
}
