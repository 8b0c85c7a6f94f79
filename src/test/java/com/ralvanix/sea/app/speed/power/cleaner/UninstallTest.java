/*
 * Tests the uninstall screen. The UidStats shadow answers size queries by uid from a static map,
 * with shared data and cache byte values and an optional latch that holds each query back. Apps
 * are installed with a uid and a byte count, and the main screen's third row opens the scan
 * screen. That screen lists user apps by size under a "My apps" header with a total. Clean
 * requests the uninstall of each checked app in turn, moving on when the removal broadcast
 * arrives, and a cancelled request ends the run. setUp clears the static shadow state and installs
 * a system app that the list never shows.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import static com.ralvanix.sea.app.speed.power.cleaner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import app.clean.task.PackageSizeObserver;
import app.clean.task.AppItemCallback;
import app.junk.ItemTree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UninstallTest.UidStats.class)
public class UninstallTest {

    // The app measures by uid, which Robolectric's own shadow does not answer; gate holds the scan.
    @Implements(StorageStatsManager.class)
    public static class UidStats extends ShadowStorageStatsManager {
        /**
         * Code bytes by uid. A uid not in the map gives null, which fails on unboxing, so every
         * queried app must go through install.
         */
        static final Map<Integer, Long> BYTES = new HashMap<>();
        /**
         * One value each, shared by all uids.
         */
        static long dataBytes, cacheBytes;
        static CountDownLatch gate;

        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) throws InterruptedException {
            // Waits at most five seconds for the latch, then answers even if it was never counted
            // down.
            if (gate != null) gate.await(5, TimeUnit.SECONDS);
            StorageStats stats = new StorageStats();
            stats.codeBytes = BYTES.get(uid);
            stats.dataBytes = dataBytes;
            stats.cacheBytes = cacheBytes;
            return stats;
        }
    }

    @Before
    public void setUp() throws Exception {
        resetEventBus();
        UidStats.BYTES.clear();
        UidStats.gate = null;
        UidStats.dataBytes = UidStats.cacheBytes = 0;
        grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        install("com.c.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, 1000, 5);
    }

    static void install(String pkg, String label, int flags, int uid, long bytes) {
        PackageInfo info = app(pkg, label, flags);
        info.applicationInfo.uid = uid;
        UidStats.BYTES.put(uid, bytes);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // The main screen's uninstall row, tapped `taps` times; the screens it opened, scan started.
    static ScanAppActivity[] openFromMain(int taps) throws Exception {
        AppStart.bindCleanService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < taps; i++) row(main.recyclerView, 2).performClick();
        ScanAppActivity[] screens = new ScanAppActivity[taps];
        for (int i = 0; i < taps; i++) screens[i] = open(nextStarted(main));
        return screens;
    }

    static ScanAppActivity scanned() throws Exception {
        ScanAppActivity scan = openFromMain(1)[0];
        waitFor(() -> scan.recyclerView.getAdapter().getItemCount() > 0);
        return scan;
    }

    // The uninstall request made, then the system's broadcast that the package is gone.
    static void uninstalled(ScanAppActivity scan, String pkg) {
        Intent request = nextStarted(scan);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.getAction());
        assertEquals("package:" + pkg, request.getDataString());
        scan.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        idle();
    }

    @Test
    public void uninstallsTheSelectedAppsInTurnAndDropsTheirRowsAndFolders() throws Exception {
        install("com.a.one", "One", 0, 10001, 1000000);
        install("com.b.two", "Two", 0, 10002, 3000000);
        install("com.c.three", "Three", 0, 10003, 2000000);
        ScanAppActivity scan = scanned();
        // Ordered by size, largest first: Two (3 MB), Three (2 MB), One (1 MB). The system app is
        // not listed.
        assertEquals("My apps,Two,Three,One", names(scan.recyclerView));
        View two = row(scan.recyclerView, 1);
        assertEquals("3.00 MB", ((TextView) two.findViewById(R.id.textSize)).getText().toString());
        assertNotNull(((ImageView) two.findViewById(R.id.imageLogo)).getDrawable());
        // 3 + 2 + 1 = 6 MB, in units of a thousand bytes.
        assertEquals("6.00 MB", scan.tickerView.getText().toString());
        // The header's checkbox unchecks every app, leaving "0" with no unit and clean disabled.
        row(scan.recyclerView, 0).findViewById(R.id.checkBox).performClick();
        assertEquals("0", scan.tickerView.getText().toString());
        assertFalse(scan.cleanButton.isEnabled());
        idle();
        row(scan.recyclerView, 0).findViewById(R.id.checkBox).performClick();
        idle();
        // After all are checked again, unchecking Three (row 2) leaves 3 + 1 = 4.00 MB.
        row(scan.recyclerView, 2).findViewById(R.id.checkBox).performClick();
        assertEquals("4.00 MB", scan.tickerView.getText().toString());
        assertTrue(scan.cleanButton.isEnabled());
        // A folder named for com.b.two, placed beside this app's own external folder, is removed
        // when that app is uninstalled.
        File folder = new File(scan.getExternalCacheDir().getParentFile(), "com.b.two");
        assertTrue(new File(folder, "cache").mkdirs());

        // Requests go out one at a time in list order, and each broadcast brings the next request.
        // After the last, nothing more starts.
        scan.cleanButton.performClick();
        uninstalled(scan, "com.b.two");
        uninstalled(scan, "com.a.one");
        assertNull(nextStarted(scan));
        // Only the unchecked app remains, the screen stays open, and clean is off.
        assertEquals("My apps,Three", names(scan.recyclerView));
        assertFalse(folder.exists());
        assertFalse(scan.cleanButton.isEnabled());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void aCancelledRequestEndsTheRunKeepingTheAppsNotRemoved() throws Exception {
        install("com.a.one", "One", 0, 10001, 1000000);
        install("com.b.two", "Two", 0, 10002, 3000000);
        ScanAppActivity scan = scanned();
        scan.cleanButton.performClick();
        uninstalled(scan, "com.b.two");
        Intent request = nextStarted(scan);
        assertEquals("package:com.a.one", request.getDataString());
        // Cancelling the request for One stops the run. One keeps its row because it was never
        // removed.
        shadowOf(scan).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(nextStarted(scan));
        assertEquals("My apps,One", names(scan.recyclerView));
        assertFalse(scan.isFinishing());
    }

    @Test
    public void tappingTheLastAppUninstallsItAndClosesTheScreen() throws Exception {
        install("com.a.one", "One", 0, 10001, 1000000);
        ScanAppActivity scan = scanned();
        // Tapping an app row uninstalls just that app. When no apps remain, the screen closes.
        row(scan.recyclerView, 1).performClick();
        uninstalled(scan, "com.a.one");
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aSecondRequestWhileTheScanRunsListsEachAppOnce() throws Exception {
        install("com.a.one", "One", 0, 10001, 1000000);
        // The latch holds the first scan in its size query, so the second tap on the main row
        // arrives while it still runs.
        UidStats.gate = new CountDownLatch(1);
        ScanAppActivity second = openFromMain(2)[1];
        UidStats.gate.countDown();
        waitFor(() -> second.recyclerView.getAdapter().getItemCount() > 0);
        // The extra wait lets any second pass finish, so a duplicate row would show up.
        Thread.sleep(500);
        idle();
        assertEquals("My apps,One", names(second.recyclerView));
    }

    @Test
    public void fromOreoTheSizeIsCodeAndDataWhichHoldsTheCache() throws Exception {
        install("com.a.one", "One", 0, 10001, 1000000);
        // 1,000,000 code + 500,000 data = 1.50 MB. The 200,000 cache bytes are not added, since
        // data already holds the cache.
        UidStats.dataBytes = 500000;
        UidStats.cacheBytes = 200000;
        ScanAppActivity scan = scanned();
        assertEquals("1.50 MB", ((TextView) row(scan.recyclerView, 1).findViewById(R.id.textSize)).getText().toString());
    }

    @Test
    public void beforeOreoTheStatsObserverReportsCodeDataAndCache() throws Exception {
        install("com.a.one", "One", 0, 10001, 0);
        CleanService service = AppStart.bindCleanService();
        PackageInfo info = service.getPackageManager().getPackageInfo("com.a.one", 0);
        ItemTree tree = new ItemTree();
        PackageStats stats = new PackageStats("com.a.one");
        stats.codeSize = 1000;
        stats.dataSize = 200;
        stats.cacheSize = 30;
        // Drives the size callback directly with pre-Oreo package stats, instead of the uid query.
        new PackageSizeObserver(service, new AppItemCallback(service, service.getPackageManager(), info, tree, 0,
                Collections.singletonList(info))).onGetStatsCompleted(stats, true);
        assertEquals(2, tree.nodes.size());
        // 1000 code + 200 data + 30 cache = 1230. The app's node is the second of the two nodes.
        assertEquals(1230, tree.nodes.get(1).getSize());
    }
}
