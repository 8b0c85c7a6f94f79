/*
 * A security screen backed by the application's shared security model that counts leaf entries
 * instead of sizes. Tapping an AppNode opens the system app details page for that package. Each
 * SelectionEvent refreshes the count and enables the clean button only when entries remain. The
 * operate area is hidden right after the base setup runs.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;
import app.activity.CleanActivity;
import app.activity.SecurityCleanDialogTask;
import app.junk.AppNode;
import app.junk.ItemTree;
import app.junk.TreeNode;
import app.model.SelectionEvent;
import app.model.ScanRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanSecurityAcitvity extends CleanActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate, since findViewById needs the layout in place first.
        findViewById(R.id.constraintLayoutOperate).setVisibility(View.GONE);
    }

    // Opens the system details screen of the selected app
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppNode item)
    {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The data URI has the form package:<name>, for example package:com.example.app, which
        // tells the details settings screen which app to show.
        intent.setData(Uri.parse("package:" + item.packageInfo.packageName));

        // Launched for a result under request code 2005.
        startActivityForResult(intent, 2005);
    }

    @Override
    public ItemTree getCleanModel()
    {
        return ((AppApplication) getApplication()).getSecurityScanner();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_scan_security;
    }

    @Override
    public int getTitleResId()
    {
        return R.string.security;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectionEvent flag)
    {
        List<TreeNode> leafs = getCleanModel().getLeafNodes();

        tickerView.setText(String.valueOf(leafs.size()));

        // Clean stays disabled until at least one leaf exists.
        cleanButton.setEnabled(leafs.size() > 0);
    }

    @Override
    public void updateSizeText()
    {
        List<TreeNode> list = getCleanModel().getLeafNodes();

        // The ticker shows an entry count here, not a byte size.
        tickerView.setText(String.valueOf(list.size()));
    }

    @Override
    public void startScanTask()
    {
        EventBus.getDefault().post(new ScanRequest(5));
    }

    @Override
    public void onCleanClicked()
    {
        findViewById(R.id.viewRoot).post(new SecurityCleanDialogTask(this));
    }
}
