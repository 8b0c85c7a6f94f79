/*
 * A clean screen for contacts that plugs the application-wide contact model, layout and title into
 * CleanActivity, and shows counts of leaf entries instead of sizes. Scanning starts by posting a
 * ScanRequest on the default EventBus, so whatever subscribes to that event fills the shared
 * model. Starting a clean first checks the write-contacts permission. If it is missing, a
 * permission request or an explanation is shown, and cleaning resumes from the permission result
 * callback only when both requested permissions come back granted.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;
import app.activity.CleanActivity;
import com.ralvanix.sea.app.speed.power.common.ContactDeniedListener;
import app.activity.ContactPermissionListener;
import app.activity.ContactCleanDialogTask;
import app.junk.ItemTree;
import app.junk.TreeNode;
import app.model.SelectionEvent;
import app.model.ScanRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanContactActivity extends CleanActivity
{
    @Override
    public ItemTree getCleanModel()
    {
        // The model lives on the application object, so its contents outlive this activity and are
        // shared with whatever scans into it.
        return ((AppApplication) getApplication()).getContactScanner();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_scan_contact;
    }

    @Override
    public int getTitleResId()
    {
        return R.string.contact_clean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // 2005 is the request code used for the contact permissions
        if (requestCode == 2005)
        {
            // Both requested permissions must be granted; any other array length, such as an empty
            // one from a cancelled request, falls to the denial branch.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                // Calls the base method directly so the permission check in this class's
                // startCleaning does not run a second time.
                super.startCleaning();
            }
            else
            {
                // While the system still allows asking again, the message uses
                // ContactPermissionListener; otherwise it uses ContactDeniedListener, for example
                // after the user has chosen not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS))
                {
                    UiHelper.showMessage(this, getString(R.string.auth_contact),new ContactPermissionListener(this));
                }
                else
                {
                    UiHelper.showMessage(this, getString(R.string.auth_contact),new ContactDeniedListener(this));
                }
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startCleaning()
    {
        // When the permission is missing, the base clean is skipped here; the request started
        // inside the check leads back through onRequestPermissionsResult.
        if (checkContactPermission())
        {
            super.startCleaning();
        }
    }

    @Override
    public void updateSizeText()
    {
        List<TreeNode> list = getCleanModel().getLeafNodes();

        // Shows the number of leaf nodes, for example "3" for three entries, in place of a size.
        tickerView.setText(String.valueOf(list.size()));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectionEvent flag)
    {
        List<TreeNode> leafs = getCleanModel().getLeafNodes();

        tickerView.setText(String.valueOf(leafs.size()));

        // The clean button is enabled only while at least one leaf is present.
        cleanButton.setEnabled(leafs.size() > 0);
    }

    @Override
    public void startScanTask()
    {
        EventBus.getDefault().post(new ScanRequest(4));
    }

    public boolean checkContactPermission()
    {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;

        // Runtime requests apply only from Android M; below it, or when already granted, the
        // method just returns the result of the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS))
            {
                UiHelper.showMessage(this, getString(R.string.auth_contact),new ContactPermissionListener(this));
            }
            else
            {

                // Read and write are requested together under code 2005, which matches the
                // two-entry check in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                        2005);
            }
        }

        return hasPermission;
    }

    @Override
    public void onCleanClicked()
    {
        // Posting to the root view queues the dialog task on the main thread instead of running it
        // inside the click handler.
        findViewById(R.id.viewRoot).post(new ContactCleanDialogTask(this));
    }
}
