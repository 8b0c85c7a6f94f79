/*
 * Tests the app-permission scan. setUp defines three dangerous permissions for the shadow package
 * manager and installs a system app holding camera, which none of the lists ever show. Apps are
 * installed with the permissions they request and per-permission granted flags. The scan screen
 * groups the held permissions under a header, and tapping an app opens its system details page.
 * The other tests check that repeated scan requests list each app once, how single permissions map
 * to groups, and that scanAppPermissions counts only permissions that are both granted and defined
 * on the device.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import static com.ralvanix.sea.app.speed.power.cleaner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import app.junk.ItemTree;
import app.junk.PermissionGroup;
import app.junk.PermissionGroup.PermissionType;
import app.model.ScanRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {

    static final String CAMERA = Manifest.permission.CAMERA;
    static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    static final String CONTACTS = Manifest.permission.READ_CONTACTS;

    @Before
    public void setUp() throws Exception {
        resetEventBus();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Defines each permission on the device. The last test shows that a permission the device
        // does not define is ignored even when granted.
        for (String name : new String[]{CAMERA, LOCATION, CONTACTS}) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(pm()).addPermissionInfo(info);
        }
        // A system app holding camera: the camera group expands to just the two user apps, so it
        // is left out.
        install("com.c.sys", ApplicationInfo.FLAG_SYSTEM, new String[]{CAMERA}, true);
    }

    static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /**
     * granted must have at least one entry per permission, or the loop throws. Each true entry
     * sets the granted flag for the permission at the same position.
     */
    static PackageInfo install(String pkg, int flags, String[] perms, boolean... granted) {
        PackageInfo info = app(pkg, pkg, flags);
        info.requestedPermissions = perms;
        info.requestedPermissionsFlags = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            info.requestedPermissionsFlags[i] = granted[i] ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0;
        }
        shadowOf(pm()).installPackage(info);
        return info;
    }

    @Test
    public void listsHeldPermissionsByGroupAndOpensAnAppsDetails() throws Exception {
        install("com.a.one", 0, new String[]{CAMERA, LOCATION}, true, true);
        install("com.b.two", 0, new String[]{CAMERA, CONTACTS}, true, true);
        AppStart.bindCleanService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fifth row of the main screen's list opens the security scan.
        row(main.recyclerView, 4).performClick();
        ScanSecurityAcitvity scan = open(nextStarted(main));
        RecyclerView list = scan.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Only the header and the three groups show, in the order camera, location, contacts. Apps
        // stay hidden until their group is expanded.
        assertEquals("App permissions,Camera,Location,Contacts", names(list));
        // 4 is the held grants: camera by two apps, and location and contacts by one each.
        assertEquals("4", scan.tickerView.getText().toString());
        assertEquals(View.GONE, scan.findViewById(R.id.constraintLayoutOperate).getVisibility());
        // Tapping the camera group inserts its apps right after it.
        row(list, 1).performClick();
        idle();
        assertEquals("App permissions,Camera,com.a.one,com.b.two,Location,Contacts", names(list));
        // Row 3 is now com.b.two. Tapping it starts the system details page for that package.
        row(list, 3).performClick();
        Intent details = nextStarted(scan);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.b.two", details.getDataString());
    }

    @Test
    public void aSecondRequestWhileTheScanRunsListsEachAppOnce() throws Exception {
        install("com.a.one", 0, new String[]{CAMERA}, true);
        CleanService service = AppStart.bindCleanService();
        EventBus.getDefault().post(new ScanRequest(5));
        // The second request arrives while the first scan may still be running.
        EventBus.getDefault().post(new ScanRequest(5));
        // The sleep after the timer clears gives any second pass time to finish before the tree is
        // read.
        waitFor(() -> service.packageScanTimer == null);
        Thread.sleep(300);
        ItemTree tree = ((AppApplication) service.getApplication()).getSecurityScanner();
        assertEquals(1, tree.getLeafNodes().size());
    }

    @Test
    public void findByPermissionGivesTheDangerousTypeOrNull() {
        // Each permission maps to its dangerous group, so other permissions in a group, such as
        // coarse location or accounts, also find it. A permission in no group, such as INTERNET,
        // gives null.
        assertEquals(PermissionType.LOCATION, PermissionGroup.findByPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
        assertEquals(PermissionType.CONTACTS, PermissionGroup.findByPermission(Manifest.permission.GET_ACCOUNTS));
        assertEquals(PermissionType.MICROPHONE, PermissionGroup.findByPermission(Manifest.permission.RECORD_AUDIO));
        assertEquals(PermissionType.SMS, PermissionGroup.findByPermission(Manifest.permission.READ_SMS));
        assertEquals(PermissionType.PHONE, PermissionGroup.findByPermission(Manifest.permission.CALL_PHONE));
        assertEquals(PermissionType.STORAGE, PermissionGroup.findByPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(PermissionGroup.findByPermission(Manifest.permission.INTERNET));
    }

    @Test
    public void onlyGrantedPermissionsKnownToTheDeviceCount() {
        // Contacts requested but not granted; microphone granted but not defined on the device.
        PackageInfo app = install("com.a.one", 0, new String[]{CONTACTS, Manifest.permission.RECORD_AUDIO, CAMERA},
                false, true, true);
        CleanService service = AppStart.bindCleanService();
        ItemTree tree = new ItemTree();
        // Scans only the given app, without the service's timer. Of its three permissions, only
        // camera is both granted and defined here, so one group holds one leaf.
        CleanService.scanAppPermissions(service, tree, pm(), 0, Collections.singletonList(app));
        assertEquals(1, tree.nodes.size());
        assertEquals("CAMERA", tree.nodes.get(0).key);
        assertEquals(1, tree.getLeafNodes().size());
    }
}
