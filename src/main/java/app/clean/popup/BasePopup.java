/*
 * Full-screen popup that inflates a subclass layout, plays a pop-up animation on one inner content
 * view when shown, and plays a pop-down animation before it really closes. show places the window
 * and then calls animateIn; the animation listener calls onShown when the animation ends. dismiss
 * starts the pop-down only once, and its listener calls dismissImmediately, which closes the
 * window and re-arms the flag. Taps that reach the root view go to dismiss, so outside taps also
 * animate out.
 */
package app.clean.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.bojosiera.master.cleaner.R;

/**
 * 弹出窗口基类
 *
 */
public abstract class BasePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Set by the first dismiss call and cleared only by dismissImmediately, so repeated taps
     * during the pop-down animation start it just once.
     */
    public boolean dismissed = false; // 控制动画只播放一次
    public View rootView;

    /**
     * 获取布局文件ID
     */
    public abstract int getLayoutId();

    /**
     * 获取应用动画元素的根View
     */
    public abstract int getContentId();

    public View contentView;

    @Override
    public void dismiss() {
        if (!dismissed) {
            dismissed = true;
            View content = contentView;
            // The window stays open while this plays; DismissAnimationListener closes it when the
            // animation ends.
            Animation ani = AnimationUtils.loadAnimation(content.getContext(), R.anim.pop_down);
            ani.setAnimationListener(new app.clean.popup.DismissAnimationListener(this));
            content.startAnimation(ani);
        }
    }

    public void dismissImmediately() {
        // Calls PopupWindow's own dismiss directly, which skips the animated override.
        super.dismiss();
        dismissed = false;
    }

    @SuppressLint("InflateParams")
    public BasePopup(Context context) {
        super(context);
        // getLayoutId and getContentId run here, inside the base constructor and before subclass
        // fields are assigned, so they must return constants rather than read subclass state.
        rootView = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), null);

        setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.colorBgDialog));
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // Animations target this inner view, while the full-screen root keeps the dimmed
        // background.
        contentView = rootView.findViewById(getContentId());

        rootView.setOnClickListener(new app.clean.popup.DismissClickListener(this));
    }

    public void animateIn(View content) {
        // Raising the content above its siblings keeps it on top while it slides in.
        content.bringToFront();

        Animation ani = AnimationUtils.loadAnimation(content.getContext(), R.anim.pop_up);
        ani.setAnimationListener(new app.clean.popup.ShowAnimationListener(this));
        content.startAnimation(ani);
    }

    public void show(View parent) {
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        animateIn(contentView);
    }

    public void onShown() {

    }
}
