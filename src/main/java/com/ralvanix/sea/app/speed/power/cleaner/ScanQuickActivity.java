/*
 * A quick clean screen that wires the application's shared quick model, layout and title into
 * CleanActivity. Scans begin by posting a ScanRequest. A tapped FileNode delivered on the main
 * thread opens a file preview popup, and pressing clean posts a quick clean dialog task on the
 * root view.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.application.AppApplication;
import app.activity.CleanActivity;
import app.activity.QuickCleanDialogTask;
import app.junk.FileNode;
import app.junk.ItemTree;
import app.model.ScanRequest;
import app.clean.popup.PreviewFilePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanQuickActivity extends CleanActivity
{
    @Override
    public ItemTree getCleanModel()
    {
        return ((AppApplication) getApplication()).getQuickScanner();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_scan_quick;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileNode item)
    {
        PreviewFilePopup previewFilePopup = new PreviewFilePopup(this);

        // The popup positions itself against the root view and renders the given node.
        previewFilePopup.showFile(rootView, item);
    }

    @Override
    public void onCleanClicked()
    {
        findViewById(R.id.viewRoot).post(new QuickCleanDialogTask(this));
    }

    @Override
    public int getTitleResId()
    {
        return R.string.quick_clean;
    }

    @Override
    public void startScanTask()
    {
        EventBus.getDefault().post(new ScanRequest(0));
    }
}
