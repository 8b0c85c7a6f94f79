/*
 * Robolectric tests of the app's first screens. They cover the launch screen's agreement and
 * privacy page, then the main list's storage row, the row that opens app uninstall, and the way
 * the rows start their scan screens. They also cover the storage permission refusal paths, the VIP
 * flag hiding a row, the overflow menu's share, privacy and rate actions, and the back-press
 * confirmation dialog. Helpers bind CleanService before any activity is created and run pending
 * main-looper work after each click.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import static com.ralvanix.sea.app.speed.power.cleaner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bojosiera.master.cleaner.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Before
    public void setUp() throws Exception {
        resetEventBus();
    }

    public static MainActivity openMain() {
        // The service is bound first so the activity's bind finds it; idle then runs the work the
        // activity posted while starting.
        AppStart.bindCleanService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // The idle lets the work posted by the button run before the test checks its results.
        idle();
    }

    @Test
    public void launchAgreeStartShowsMainRowsThatOpenTheirScreens() throws Exception {
        // Storage is granted here so the main screen has no permission request in the way.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LaunchActivity launch = (LaunchActivity) AppStart.launch();
        // Start stays disabled until the agreement box is checked.
        assertFalse(launch.startButton.isEnabled());
        launch.agreeBox.performClick();
        assertTrue(launch.startButton.isEnabled());
        launch.privacyText.performClick();
        WebActivity web = open(nextStarted(launch));
        // The privacy page loads the bundled asset, not a remote page.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
        web.closeImage.performClick();
        assertTrue(web.isFinishing());
        launch.startButton.performClick();
        assertTrue(launch.isFinishing());

        MainActivity main = open(nextStarted(launch));
        RecyclerView list = main.recyclerView;
        row(list, 0);
        // Six rows appear when no VIP flag is set.
        assertEquals(6, list.getAdapter().getItemCount());
        View storage = list.getChildAt(0);
        File external = Environment.getExternalStorageDirectory();
        // The storage row shows usable space as the available figure and total space inside the
        // total_size string.
        assertEquals(Formatter.formatFileSize(main, external.getUsableSpace()),
                ((TextView) storage.findViewById(R.id.textAvailableSize)).getText().toString());
        assertEquals(main.getString(R.string.total_size, Formatter.formatFileSize(main, external.getTotalSpace())),
                ((TextView) storage.findViewById(R.id.textTotalSize)).getText().toString());
        TextView title = list.getChildAt(2).findViewById(R.id.textOperate);
        // Child 2 is the uninstall-tool row, which is also what the later click on it checks.
        assertEquals(main.getString(R.string.uninstall_tool), title.getText().toString());

        storage.findViewById(R.id.btnCleanUp).performClick();
        assertEquals(ScanQuickActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        list.getChildAt(2).performClick();
        assertEquals(ScanAppActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void storagePermissionRefusedForGoodLeadsToSettings() {
        MainActivity main = openMain();
        Object first = shadowOf(main).getLastRequestedPermission();
        // Without storage permission, opening the main screen requests it, with write storage
        // first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        int denied = android.content.pm.PackageManager.PERMISSION_DENIED;
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // 2003 is the storage request code, and the permission names are left null. Only the
        // results and the rationale flag take part.
        main.onRequestPermissionsResult(2003, new String[2], new int[]{denied, denied});
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        // With the rationale allowed, the positive button asks again, with the same request code.
        assertEquals(2003, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // Once the system no longer shows a rationale, the same button opens the app's settings
        // page instead.
        main.onRequestPermissionsResult(2003, new String[2], new int[]{denied, denied});
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(main);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void vipHidesTheAdRow() {
        SharedPreferences prefs = PrefsHelper.instance.getPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("VIP", true).apply();
        // With VIP set, one row is gone: six becomes five.
        assertEquals(5, openMain().adapter.getItemCount());
    }

    // The view of that id in the last window shown, such as a popup's.
    public static View windowView(Activity activity, int id) {
        // The last view added to the window manager is the most recently shown window, here the
        // overflow menu popup.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1).findViewById(id);
    }

    @Test
    public void menuSharesRatesAndOpensPrivacy() throws Exception {
        MainActivity main = openMain();
        // The menu is opened anew before each choice, because each choice is expected to close it.
        main.moreImage.performClick();
        idle();
        windowView(main, R.id.btnShare).performClick();
        idle();
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the package name, as the store link does.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));

        main.moreImage.performClick();
        idle();
        windowView(main, R.id.btnPrivacy).performClick();
        idle();
        assertEquals(WebActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        main.moreImage.performClick();
        idle();
        windowView(main, R.id.btnEvaluation).performClick();
        idle();
        EvaluationActivity rate = open(nextStarted(main));
        assertTrue(rate.descText.getText().toString().contains(main.getString(R.string.app_name)));
        rate.submitButton.performClick();
        assertTrue(PrefsHelper.instance.getPrefs(rate).getBoolean("EVALUATION", false));
        // Submitting stores the rating flag, opens the store page for this package and closes the
        // screen.
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted(rate).getDataString());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void ratingWithNoStoreAppSavesAndCloses() {
        // checkActivities(true) makes starting an intent that nothing resolves fail, as on a
        // device with no store app. The rating is still saved and the screen still closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        EvaluationActivity rate = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
        rate.submitButton.performClick();
        assertTrue(PrefsHelper.instance.getPrefs(rate).getBoolean("EVALUATION", false));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity main = openMain();
        main.onBackPressed();
        // The negative button dismisses the exit dialog and keeps the activity open.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
