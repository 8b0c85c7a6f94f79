package com.ralvanix.sea.app.speed.power.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvanix.sea.app.speed.power.cleaner.service.CleanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, Robolectric, as a device would: the host creates AppApplication from
 * the manifest, the shared storage is mounted, CleanService answers the app's bind, and the
 * launcher activity opens from the package's launch intent. Prints the texts the screen shows.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    // The device's part of bindService: the service is created and bound when the app binds it.
    public static CleanService bindCleanService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CleanService.class);
        CleanService service = Robolectric.buildService(CleanService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, CleanService.class), service.onBind(intent));
        return service;
    }

    public static Activity launch() {
        // A device has its shared storage mounted; the host's default is "removed".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindCleanService();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }
}
