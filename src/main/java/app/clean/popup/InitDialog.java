/*
 * Start popup for a cleaning run. It holds the launching activity and two serializable events, and
 * wires a close icon, a start button and a second button. Start goes through the interstitial gate
 * with a CleanUpAction, which later reads the activity and events through the static getters,
 * launches the cleaning screen and dismisses this popup. The close icon and the second button both
 * animate the popup away.
 */
package app.clean.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.ads.InterstitialGate;
import app.prefs.PrefsHelper;

import com.bojosiera.master.cleaner.R;

import java.io.Serializable;

/**
 * 清理开始窗口
 *
 */
public class InitDialog extends BasePopup {
    public Activity activity;
    public ImageView imageClose;
    public Button btnStart;
    public Button btnVip;
    public Serializable cleanEvent;
    public Serializable scanEvent;

    @Override
    public int getContentId() {
        return R.id.viewInitContent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.clean_init_view;
    }

    public InitDialog(Activity activity, Serializable cleanEvent, Serializable scanEvent) {
        super(activity);

        this.activity = activity;
        this.cleanEvent = cleanEvent;
        this.scanEvent = scanEvent;

        imageClose = rootView.findViewById(R.id.imageClose);
        btnStart = rootView.findViewById(R.id.btnStart);
        btnVip = rootView.findViewById(R.id.btnVip);

        imageClose.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnVip.setOnClickListener(this);

        PrefsHelper.instance.isPremium();
        // The second button is restyled as a cancel button, with the normal background, the
        // secondary text color and the cancel label.
        btnVip.setBackgroundResource(R.drawable.bg_btn_normal);
        btnVip.setTextColor(activity.getResources().getColor(R.color.colorTextSub));
        btnVip.setText(R.string.cancel);
    }

    /**
     * Static accessors through which CleanUpAction reaches this dialog's activity and events.
     */
    public static Serializable getCleanEvent(InitDialog dialog) {
        return dialog.cleanEvent;
    }

    public static Serializable getScanEvent(InitDialog dialog) {
        return dialog.scanEvent;
    }

    public static Activity getActivity(InitDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageClose:
                dismiss();
                break;
            case R.id.btnStart:
                // The clicked view goes to CleanUpAction as its anchor, and its context builds the
                // Intent; the popup stays open until the action runs.
                InterstitialGate.getInstance(v.getContext()).showAdThen(v.getContext(), new CleanUpAction(this, v));
                break;
            case R.id.btnVip:
                PrefsHelper.instance.isPremium();
                dismiss();
                break;
        }
    }
}
