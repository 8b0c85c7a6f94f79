package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.junk.TreeNode;

import com.bojosiera.master.cleaner.R;

import java.io.File;

/**
 * Screen, dialog, tree and storage helpers shared by the screens and the service.
 */
public class UiHelper {
    // Gives the status bar the light colour of the screen's own title bar, with dark icons.
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // A dialog that must be answered, with the message and an OK button.
    public static void showMessage(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    // A level-0 header row titled by the string.
    public static TreeNode createHeader(Context context, int titleId) {
        TreeNode header = new TreeNode();
        header.key = titleId;
        header.path = context.getString(titleId);
        header.level = 0;
        return header;
    }

    // Bytes free for the app on the volume.
    public static long getAvailableSize(File dir) {
        return dir.getUsableSpace();
    }

    public static long getTotalSize(File dir) {
        return dir.getTotalSpace();
    }
}
