/*
 * Attached by BasePopup.dismiss. When the pop-down animation ends, it closes the popup for real
 * through dismissImmediately, which also clears the dismissed flag; start and repeat events are
 * ignored.
 */
package app.clean.popup;

import android.view.animation.Animation;

/**
 * 结束动画监听器
 *
 */

public class DismissAnimationListener implements Animation.AnimationListener {

    public final BasePopup popup;

    public DismissAnimationListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.dismissImmediately();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
