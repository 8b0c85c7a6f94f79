/*
 * Listener for the menu's pop-down animation. Once that animation ends, it runs the action of the
 * clicked button and then closes the menu without playing a second animation.
 */
package app.clean.popup;

import android.view.animation.Animation;

import com.bojosiera.master.cleaner.R;

/**
 * 菜单点击监听器
 */
public class MenuActionListener implements Animation.AnimationListener {

    public final PopupHost target;
    public final BasePopup popup;

    public MenuActionListener(BasePopup popup, PopupHost target) {
        this.popup = popup;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cast requires the target to be a MenuTarget; any other PopupHost would throw
        // ClassCastException.
        MenuTarget mt = (MenuTarget) target;

        int id = mt.view.getId();
        // Buttons with no case here, such as the remind button, only close the menu.
        switch (id) {
            case R.id.btnShare:
                MenuPopup.onShare(mt.menu, mt.view.getContext());
                break;
            case R.id.btnEvaluation:
                MenuPopup.onEvaluate(mt.menu, mt.view.getContext());
                break;
            case R.id.btnPrivacy:
                MenuPopup.onPrivacy(mt.menu, mt.view.getContext());
                break;
        }
        popup.dismissImmediately();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
