/*
 * Pairs the menu popup with the button view that was clicked; MenuActionListener uses the view's
 * id to pick the action.
 */
package app.clean.popup;

import android.view.View;

/**
 * 弹出菜单及其被点击的按钮
 *
 */
public class MenuTarget implements PopupHost {
    public final MenuPopup menu;
    public final View view;

    public MenuTarget(MenuPopup menu, View view) {
        this.menu = menu;
        this.view = view;
    }
}
