/*
 * Shared scan-and-clean screen. Subclasses supply the model, the scan task, the title and the
 * clean action, and this class drives the list, the size ticker and the clean button. onCreate
 * finds the views and calls refreshContent, which either reuses a recent model or starts a scan.
 * ScanProgress events then report progress until a finished one installs the real adapter. After
 * cleaning, results come back through onActivityResult or DoneDialogResult and lead to the
 * evaluation screen, unless the EVALUATION preference is set, and then to finishCleaning.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;


import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.CleanUpActivity;
import com.ralvanix.sea.app.speed.power.cleaner.EvaluationActivity;

import app.scan.adapter.CleanItemAdapter;
import app.junk.ItemTree;
import app.model.SelectionEvent;
import app.model.DoneDialogResult;
import app.model.ScanProgress;
import app.prefs.PrefsHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CleanActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public Button cleanButton;
    public TextView tickerView;
    public TextView timeView;
    public TextView packageNameView;
    public ImageView cleanImage;
    public ProgressBar progressBar;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super must run first, because it sets the content view and titleText, and setTitle and
        // the lookups below depend on both.
        super.onCreate(savedInstanceState);
        setTitle(getTitleResId());
        rootView = findViewById(R.id.viewRoot);
        tickerView = (TextView) findViewById(R.id.tickerView);
        timeView = (TextView) findViewById(R.id.textTime);
        packageNameView = (TextView) findViewById(R.id.textPackageName);
        cleanButton = (Button)findViewById(R.id.btnCleanUp);
        cleanButton.setText(getCleanButtonText());
        cleanImage = (ImageView)findViewById(R.id.imageClean);
        progressBar = (ProgressBar)findViewById(R.id.progressBarLoading);
        cleanButton.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The cast below requires the recycler's item animator to be a SimpleItemAnimator.
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off and a zero change duration, row updates redraw at once
        // instead of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // This runs last because both of its branches use the recycler, button and progress views
        // found above.
        refreshContent();
    }

    public void refreshContent() {
        ItemTree cleanModel = getCleanModel();
        boolean isNew = true;
        // A scan time of 0 always rescans. A result up to exactly one hour old (3600000 ms) is reused, so
        // 59 minutes reuses and 61 rescans.
        if (cleanModel.scanTime > 0) {
            if (System.currentTimeMillis() - cleanModel.scanTime <= 60 * 60 * 1000) {
                isNew = false;
            }
        }
        if (isNew) {
            startCleaning();
        } else {
            // The handler is called directly rather than posted to EventBus, so it runs even
            // though onStart has not yet registered the activity.
            onMessageEvent(new ScanProgress(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoneDialogResult event) {
        switch (event.value) {
            case 1:
            case 2:
                requireEvaluation(this);
                break;
            case 3:
                startCleaning();
                break;
            default:
                break;
        }
    }

    public int getCleanButtonText() {
        return R.string.clean_up;
    }

    public final void requireEvaluation(Context context) {
        SharedPreferences preferences = PrefsHelper.instance.getPrefs(this);
        // EVALUATION defaults to false when it is absent, so the evaluation screen opens until
        // something stores true.
        boolean value = preferences.getBoolean("EVALUATION", false);
        if (value) {
            finishCleaning();
        }
        else {
            Intent intent = new Intent();
            intent.setClass(context, EvaluationActivity.class);
            // onActivityResult matches 7980 and calls finishCleaning whatever the result code.
            startActivityForResult(intent,7980);
        }
    }

    /**
     * When no node is left the screen closes; otherwise the total and button are refreshed.
     */
    public void finishCleaning() {
        ItemTree cleanModel = getCleanModel();
        if (cleanModel.getNodeCount() == 0) {
            finish();
        } else {
            onMessageEvent(new SelectionEvent(false));
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanProgress event) {
        if (event.finished) {
            progressBar.setVisibility(View.INVISIBLE);
            cleanImage.setVisibility(View.VISIBLE);
            packageNameView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            // A new adapter over getCleanModel() replaces the empty one that startCleaning
            // installed; the local variable and the field hold the same object.
            RecyclerView.Adapter adapter = createAdapter();
            this.adapter = adapter;
            recyclerView.setAdapter(adapter);
            // The call is direct so that the total and the button refresh immediately; that
            // handler never reads the event's contents.
            onMessageEvent(new SelectionEvent(false));
            // An empty model leads to the done dialog instead of leaving an empty list.
            scheduleIfEmpty();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            cleanImage.setVisibility(View.INVISIBLE);
            timeView.setVisibility(View.VISIBLE);
            packageNameView.setVisibility(View.VISIBLE);
            packageNameView.setText(event.name);
            // The ticker shows the sum of the model's leaf sizes at the moment of this event.
            updateSizeText();
        }
    }

    public void scheduleIfEmpty() {
        if (getCleanModel().getNodeCount() == 0) {
            scheduleDoneDialog();
        }
    }

    public RecyclerView.Adapter createAdapter() {
        return new CleanItemAdapter(getCleanModel());
    }

    public abstract int getTitleResId();

    // Clears the list and starts a new scan
    public void startCleaning() {
        // The empty ItemTree is separate from getCleanModel(), so the list stays blank during the
        // scan until the finished ScanProgress swaps in an adapter over the real model.
        this.adapter = new CleanItemAdapter(new ItemTree());
        recyclerView.setAdapter(this.adapter);
        // Stays disabled until a SelectionEvent reports a positive total.
        cleanButton.setEnabled(false);
        startScanTask();
    }

    public abstract void startScanTask();

    public void updateSizeText() {
        long sizeByType = ItemTree.sumSizes(getCleanModel().getLeafNodes());
        // A zero or negative total shows as the bare number, for example "0", not as a formatted
        // size.
        if (sizeByType > 0L) {
            tickerView.setText(Formatter.formatFileSize(this, sizeByType));
        }
        else {
            tickerView.setText(String.valueOf(sizeByType));
        }
    }

    public abstract ItemTree getCleanModel();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7980) {
            finishCleaning();
        }
        else if (requestCode == CleanUpActivity.requestCode) {
            // Result codes other than RESULT_OK and resultAgain change nothing.
            if (resultCode == Activity.RESULT_OK) {
                requireEvaluation(this);
            }
            else if (resultCode == CleanUpActivity.resultAgain) {
                startCleaning();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the return image first, and then the clean button is checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnCleanUp) {
            onCleanClicked();
        }
    }

    public abstract void onCleanClicked();

    public void scheduleDoneDialog() {
        View root = findViewById(R.id.viewRoot);
        // post queues DoneDialogTask on the UI thread, so the dialog opens after the current
        // handler returns.
        root.post(new DoneDialogTask(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectionEvent  event) {
        long sizeByType = ItemTree.sumSizes(getCleanModel().getLeafNodes());
        // Unlike updateSizeText, this formats a zero total as well.
        tickerView.setText(Formatter.formatFileSize(this, sizeByType));
        // The button is enabled only while the leaf total is above zero.
        cleanButton.setEnabled(sizeByType > 0L);
    }
}
