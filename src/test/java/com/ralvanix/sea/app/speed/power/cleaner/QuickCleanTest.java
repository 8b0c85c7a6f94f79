/*
 * Tests the quick junk scan end to end. Files are written to the shadow external storage, then the
 * scan screen is opened, either from the main screen or directly. A scan counts as done once the
 * bound clean service clears its file scan timer; the list then shows group headers, file rows and
 * sizes, and checking or unchecking rows changes the total. Pressing clean and confirming in the
 * start dialog opens the clean-up screen, which deletes the files. Its result returns to the scan
 * screen, which then either starts the rating screen or shows what is left. setUp resets the event
 * bus, grants storage access and binds the service before each test. The application keeps the
 * last scan result and reuses it for under an hour.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import static com.ralvanix.sea.app.speed.power.cleaner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;
import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import app.clean.popup.DoneDialog;
import app.clean.popup.InitDialog;
import app.clean.popup.PreviewFilePopup;
import app.model.ScanProgress;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickCleanTest {
    AppApplication app;
    CleanService service;

    @Before
    public void setUp() throws Exception {
        resetEventBus();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app = (AppApplication) RuntimeEnvironment.getApplication();
        service = AppStart.bindCleanService();
    }

    /**
     * Writes size zero bytes at the path under the storage root, creating any missing parent
     * folders. The file is returned so the test can later check whether it still exists.
     */
    static File write(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    // Where this app's own external cache dir lies on the scanned storage, for another package.
    String dataOf(String pkg) {
        String root = Environment.getExternalStorageDirectory().getPath();
        String own = app.getExternalCacheDir().getPath();
        assertTrue(own.startsWith(root));
        // Cuts the root off this app's own external cache path, giving a relative path that write
        // accepts. It then swaps every occurrence of this package name for pkg, so the file lands
        // where that package's external data would be.
        return own.substring(root.length()).replace(app.getPackageName(), pkg);
    }

    /**
     * Waits until the service's file scan timer is null, then idles the looper so the screen's
     * posted updates run. Returns the same screen so calls can be chained.
     */
    ScanQuickActivity scanned(ScanQuickActivity scan) throws Exception {
        waitFor(() -> service.fileScanTimer == null);
        idle();
        return scan;
    }

    ScanQuickActivity newScan() throws Exception {
        return Robolectric.buildActivity(ScanQuickActivity.class).setup().get();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Matches by prefix and takes the first hit. If no row starts with name, the list lookup runs
     * past the end and throws.
     */
    static View row(RecyclerView list, String name) {
        int i = 0;
        while (!rows(list).get(i).startsWith(name)) {
            i++;
        }
        return list.getChildAt(i);
    }

    /**
     * Laying out on a 1080 × 10000 area gives every row a child view. Each entry is the row's
     * name, plus a space and the size where the row has a size view, e.g. "Log files 300 B".
     */
    static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView size = list.getChildAt(i).findViewById(R.id.textSize);
            out.add(text(list.getChildAt(i).findViewById(R.id.textName))
                    + (size == null ? "" : " " + size.getText()));
        }
        return out;
    }

    @Test
    public void storageCleanUpScansThenDeletesTheJunkFromDisk() throws Exception {
        PackageInfo kept = new PackageInfo();
        kept.packageName = "com.kept.app";
        kept.applicationInfo = new ApplicationInfo();
        kept.applicationInfo.packageName = kept.packageName;
        kept.applicationInfo.name = "Kept";
        shadowOf(app.getPackageManager()).installPackage(kept);
        // The six files total 2,100 B, shown as "2.10 kB". Log files are 100 + 200 = 300 B. The
        // zip is 300 B and the APK 400 B. The data of the package that is not installed counts as
        // uninstall residue (500 B), while the installed package's cache shows under its label
        // (600 B).
        File[] junk = {write("a/b.log", 100), write("x/log/y.txt", 200), write("old.zip", 300),
                write("app.apk", 400), write(dataOf("com.gone.app") + "/files/f", 500),
                write(dataOf("com.kept.app") + "/cache/c", 600)};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.recyclerView.measure(0, 0);
        main.recyclerView.layout(0, 0, 1080, 5000);
        // The clean-up button sits in the first row of the main screen's list.
        main.recyclerView.getChildAt(0).findViewById(R.id.btnCleanUp).performClick();

        ScanQuickActivity scan = scanned(open(nextStarted(main)));
        List<String> shown = rows(scan.recyclerView);
        for (String row : new String[]{"Junk files", "Log files 300 B", "Compressed files 300 B",
                "APK files 400 B", "Uninstall residue 500 B", "App cache", "Kept 600 B"}) {
            assertTrue(row + " in " + shown, shown.contains(row));
        }
        assertEquals("2.10 kB", text(scan.tickerView));
        scan.cleanButton.performClick();
        idle();
        ((InitDialog) shadowOf(app).getLatestPopupWindow()).btnStart.performClick();
        idle();

        Intent cleanIntent = nextStarted(scan);
        CleanUpActivity clean = open(cleanIntent);
        waitFor(() -> clean.finished);
        // One step per file: the maximum is the six junk files written above.
        assertEquals(6, clean.progressBar.getMax());
        assertTrue(text(clean.sizeText).endsWith(" / 2.10 kB"));
        assertEquals("Cleared 2.10 kB", text(clean.completeText));
        for (File f : junk) {
            assertFalse(f + " deleted", f.exists());
        }
        clean.okButton.performClick();
        assertTrue(clean.isFinishing());
        // The clean-up screen's result code returns to the scan screen. Since no rating has been
        // recorded, the scan screen then starts the rating screen.
        shadowOf(scan).receiveResult(cleanIntent, shadowOf(clean).getResultCode(), null);
        Intent rating = nextStarted(scan);
        assertEquals(EvaluationActivity.class.getName(), rating.getComponent().getClassName());
        // Cancelling the rating screen closes the scan screen as well.
        shadowOf(scan).receiveResult(rating, Activity.RESULT_CANCELED, null);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanShowsPathsThenRowsAndHeadersChangeTheTotalAndTapsShowFiles() throws Exception {
        write("a/b.log", 100);
        File zip = write("old.zip", 300);
        ScanQuickActivity scan = scanned(newScan());
        // The last path the scan showed stays in the view, which the end of the scan hides.
        assertTrue(text(scan.packageNameView).startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertEquals(View.GONE, scan.packageNameView.getVisibility());
        // A path posted while scanning shows the running size of what was found.
        EventBus.getDefault().post(new ScanProgress("x", 0L));
        // 100 B log + 300 B zip = 400 B. A progress event posted after the scan still sets the
        // ticker to the running total.
        assertEquals("400 B", text(scan.tickerView));

        RecyclerView list = scan.recyclerView;
        // Unchecking a group takes its files out of the total: 400 − 100 = 300 B.
        row(list, "Log files").findViewById(R.id.checkBox).performClick();
        assertEquals("300 B", text(scan.tickerView));
        // Unchecking the top header clears every row, so the total is 0 B and clean is disabled.
        row(list, "Junk files").findViewById(R.id.checkBox).performClick();
        idle();
        assertEquals("0 B", text(scan.tickerView));
        assertFalse(scan.cleanButton.isEnabled());
        row(list, "Junk files").findViewById(R.id.checkBox).performClick();
        idle();
        // After all rows are checked again, unchecking only the zip's row leaves the 100 B log.
        row(list, zip.getPath()).findViewById(R.id.checkBox).performClick();
        assertEquals("100 B", text(scan.tickerView));
        assertTrue(scan.cleanButton.isEnabled());

        // Tapping a group header collapses it, hiding its file rows. A second tap expands it
        // again.
        row(list, "Compressed files").performClick();
        idle();
        assertFalse(rows(list).toString().contains("old.zip"));
        row(list, "Compressed files").performClick();
        idle();
        // Tapping a file row opens the preview popup showing that file's path.
        row(list, zip.getPath()).performClick();
        idle();
        PreviewFilePopup preview = (PreviewFilePopup) shadowOf(app).getLatestPopupWindow();
        assertTrue(preview.isShowing());
        assertEquals(zip.getPath(), text(preview.pathView));
    }

    @Test
    public void aVolumeWithNoFolderIsLeftOutAndTheStorageStillScanned() throws Exception {
        write("a/b.log", 100);
        // The app's files folder on a volume in an unknown state is null.
        ShadowEnvironment.setExternalStorageState("unknown");
        // The scan still finishes and counts only the 100 B log on the main storage.
        assertEquals("100 B", text(scanned(newScan()).tickerView));
    }

    @Test
    public void nothingFoundShowsDoneDialogAndAResultUnderAnHourIsReused() throws Exception {
        // With no files written, the scan finds nothing and shows the done dialog.
        ScanQuickActivity scan = scanned(newScan());
        DoneDialog done = (DoneDialog) shadowOf(app).getLatestPopupWindow();
        assertTrue(done.isShowing());
        done.againButton.performClick();
        idle();
        assertFalse(done.isShowing());
        scanned(scan);
        // Pressing "again" closed the old dialog and rescanned, so a new dialog instance is now
        // the latest popup.
        assertNotSame(done, done = (DoneDialog) shadowOf(app).getLatestPopupWindow());
        done.okButton.performClick();
        idle();
        assertEquals(EvaluationActivity.class.getName(), nextStarted(scan).getComponent().getClassName());

        // Opening a new scan within the hour reuses the stored result, so scanTime stays the same
        // but a fresh done dialog is shown. The sleep gives any background work time to finish
        // first.
        long scanTime = app.getQuickScanner().scanTime;
        newScan();
        Thread.sleep(300);
        idle();
        assertEquals(scanTime, app.getQuickScanner().scanTime);
        assertNotSame(done, shadowOf(app).getLatestPopupWindow());

        // Moving scanTime back 61 minutes makes the stored result older than an hour, so the next
        // scan runs again and sets a newer time.
        app.getQuickScanner().scanTime = scanTime - 61 * 60 * 1000;
        app.getSharedPreferences("settings", 0).edit().putBoolean("EVALUATION", true).commit();
        ScanQuickActivity old = scanned(newScan());
        assertTrue(app.getQuickScanner().scanTime >= scanTime);
        ((DoneDialog) shadowOf(app).getLatestPopupWindow()).rootView.performClick();
        idle();
        assertTrue(old.isFinishing());
    }

    @Test
    public void afterACleanWhatIsLeftShowsWithoutRatingAndAgainRescans() throws Exception {
        // A recorded rating keeps the rating screen from opening after a clean.
        app.getSharedPreferences("settings", 0).edit().putBoolean("EVALUATION", true).commit();
        File log = write("a/b.log", 100);
        File zip = write("old.zip", 300);
        ScanQuickActivity scan = scanned(newScan());
        // Unchecking the compressed group leaves only the log to be cleaned, so the zip survives.
        row(scan.recyclerView, "Compressed files").findViewById(R.id.checkBox).performClick();
        CleanUpActivity clean = cleanUp(scan);
        assertFalse(log.exists());
        assertTrue(zip.exists());
        clean.okButton.performClick();
        shadowOf(scan).receiveResult(clean.getIntent(), shadowOf(clean).getResultCode(), null);
        assertNull(nextStarted(scan));
        assertFalse(scan.isFinishing());
        // The screen stays open and lists what is left. The leftover rows are unchecked, so clean
        // stays off until the row is checked again.
        assertEquals("[Junk files, Compressed files 300 B, " + zip.getPath() + " 300 B]",
                rows(scan.recyclerView).toString());
        assertFalse(scan.cleanButton.isEnabled());

        row(scan.recyclerView, "Compressed files").findViewById(R.id.checkBox).performClick();
        clean = cleanUp(scan);
        // A new 50 B log is written before "again" is pressed. The rescan finds only that file,
        // because the second clean removed the zip.
        write("c.log", 50);
        clean.againButton.performClick();
        shadowOf(scan).receiveResult(clean.getIntent(), shadowOf(clean).getResultCode(), null);
        scanned(scan);
        assertFalse(zip.exists());
        assertEquals("50 B", text(scan.tickerView));
    }

    /**
     * The same steps as the first test: press clean, confirm in the start dialog, open the
     * clean-up screen and wait for its finished flag.
     */
    CleanUpActivity cleanUp(ScanQuickActivity scan) throws Exception {
        scan.cleanButton.performClick();
        idle();
        ((InitDialog) shadowOf(app).getLatestPopupWindow()).btnStart.performClick();
        idle();
        CleanUpActivity clean = open(nextStarted(scan));
        waitFor(() -> clean.finished);
        return clean;
    }
}
