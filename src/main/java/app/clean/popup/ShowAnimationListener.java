/*
 * Attached by BasePopup.animateIn. When the pop-up animation ends, it calls the popup's onShown
 * hook, which subclasses can override to act once the popup is fully visible.
 */
package app.clean.popup;

import android.view.animation.Animation;

/**
 * 显示动画监听器
 *
 */
public class ShowAnimationListener implements Animation.AnimationListener {

    public final BasePopup popup;

    public ShowAnimationListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.onShown();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
