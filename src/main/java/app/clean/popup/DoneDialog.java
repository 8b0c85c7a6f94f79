/*
 * Completion popup with OK and Again buttons that reports how it was closed through the default
 * EventBus. A button click stores a DoneDialogResult in pendingEvent and starts the animated
 * dismiss; when the close finishes, dismissImmediately posts the stored event.
 */
package app.clean.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.model.DoneDialogResult;

import com.bojosiera.master.cleaner.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理结束窗口
 */
public class DoneDialog extends BasePopup {
    /**
     * Holds the result chosen by a button; it stays null for other closes, so dismissImmediately
     * falls back to DoneDialogResult(1).
     */
    public Object pendingEvent;
    public Button okButton;
    public Button againButton;

    @Override
    public int getContentId() {
        return R.id.viewCompleteContent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.clean_done_view;
    }

    /**
     * Any close not caused by OK or Again, such as an outside tap, sends DoneDialogResult(1).
     */
    @Override
    public void dismissImmediately() {
        // The window is closed before the event is posted, so subscribers find the popup already
        // gone.
        super.dismissImmediately();

        if (pendingEvent == null) {
            pendingEvent = new DoneDialogResult(1);
        }
        EventBus.getDefault().post(pendingEvent);
    }

    public DoneDialog(Context context, Object event) {
        super(context);

        okButton = rootView.findViewById(R.id.btnOK);
        againButton = rootView.findViewById(R.id.btnAgain);

        okButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object result = null;

        switch (v.getId()) {
            case R.id.btnOK:
                result = new DoneDialogResult(2);
                break;
            case R.id.btnAgain:
                result = new DoneDialogResult(3);
                break;
        }

        // Clicks on other views leave pendingEvent unchanged and do not close the popup.
        if (result != null) {
            pendingEvent = result;

            dismiss();
        }
    }
}
