package app.junk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * An installed app, keyed by its package name, with its label and icon.
 */
public class AppNode extends TreeNode {
    public PackageInfo packageInfo;

    public AppNode(PackageManager pm, PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        this.key = packageInfo.packageName;
        this.path = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        this.payload = pm.getApplicationIcon(packageInfo.applicationInfo);
        this.level = 1;
    }
}
