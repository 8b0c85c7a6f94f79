/*
 * Timer task that lists installed packages with their requested permissions and keeps
 * user-installed apps other than this one. It passes that list to CleanService.scanAppPermissions
 * from position 0. If the category then holds any nodes, a privacy-permission header is put at the
 * front, and the package-scan timer reference is cleared.
 */
package app.clean.task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.junk.ItemTree;
import app.junk.TreeNode;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class PermissionScanTask extends TimerTask {
    public final CleanService service;
    public final ItemTree category;
    public final PackageManager packageManager;

    public PermissionScanTask(CleanService service, ItemTree category, PackageManager packageManager) {
        this.service = service;
        this.category = category;
        this.packageManager = packageManager;
    }

    @Override
    public void run() {
        // GET_PERMISSIONS fills in each package's requested permissions for the permission scan;
        // AppListScanTask passes 0 here instead.
        List<PackageInfo> appList = service.getPackageManager().
            getInstalledPackages(PackageManager.GET_PERMISSIONS);
        // exclude system apps
        List<PackageInfo> filteredList = new ArrayList<>();
        for (PackageInfo appAppInfo : appList) {
            if ((appAppInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (!appAppInfo.packageName.equalsIgnoreCase(service.getPackageName())) {
                    if ((appAppInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        filteredList.add(appAppInfo);
                    }
                }
            }
        }

        // The header check below reads category.nodes only after this call has returned.
        CleanService.scanAppPermissions(service, category, packageManager, 0, filteredList);

        // add the "app permissions" header
        if (category.nodes.size() > 0) {
            TreeNode header = UiHelper.createHeader(service, R.string.privacy_permission);
            category.nodes.add(0, header);
        }

        // This task and AppListScanTask both clear the same package-scan timer field.
        CleanService.setPackageScanTimer(service, null);
    }
}
