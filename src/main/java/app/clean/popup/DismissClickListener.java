/*
 * Set on a popup's root view, it sends any tap that reaches the root to the popup's animated
 * dismiss.
 */
package app.clean.popup;

import android.view.View;

/**
 * 点击空白处消失监听器
 *
 */
public class DismissClickListener implements View.OnClickListener {

    public final BasePopup popup;

    public DismissClickListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
