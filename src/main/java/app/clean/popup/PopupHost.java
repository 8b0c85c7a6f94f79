package app.clean.popup;

/**
 * 弹出菜单点击目标的标记接口
 *
 */
public interface PopupHost {
}
