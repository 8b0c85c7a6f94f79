/*
 * Deferred callback, run through the interstitial gate, that opens CleanUpActivity for a result
 * and passes the start dialog's two serializable events. It then closes that dialog with the
 * animated dismiss.
 */
package app.clean.popup;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;

import com.ralvanix.sea.app.speed.power.cleaner.CleanUpActivity;

/**
 * 开始加速操作回调
 *
 */
public class CleanUpAction extends AdCallback {
    public final InitDialog owner;
    public final View anchor;

    public CleanUpAction(InitDialog dialog, View anchor) {
        owner = dialog;
        this.anchor = anchor;
    }

    @Override
    public  void run() {
        Intent i = new Intent();
        i.setClass(anchor.getContext(), CleanUpActivity.class);
        // 传递清理和扫描事件参数
        i.putExtra("cleanEvent", InitDialog.getCleanEvent(owner));
        i.putExtra("scanEvent", InitDialog.getScanEvent(owner));
        // The result comes back to the dialog's activity; the anchor view's context is only used
        // to build the Intent.
        InitDialog.getActivity(owner).startActivityForResult(i, CleanUpActivity.requestCode);

        owner.dismiss();
    }
}
