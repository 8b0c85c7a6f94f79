/*
 * Menu popup with close, share, evaluation, remind and privacy buttons. The close icon uses the
 * normal animated dismiss. Every other button plays the pop-down animation here with a
 * MenuActionListener. Once that animation ends, the listener runs the button's action through the
 * static onShare, onEvaluate or onPrivacy helpers and then closes the window. Share sends a
 * plain-text send intent, while evaluation and privacy open activities.
 */
package app.clean.popup;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.bojosiera.master.cleaner.R;
import com.ralvanix.sea.app.speed.power.cleaner.EvaluationActivity;
import com.ralvanix.sea.app.speed.power.cleaner.WebActivity;

import java.util.Locale;

/**
 * 弹出菜单
 *
 */
public class MenuPopup extends BasePopup {
    public ImageView imageClose;
    public Button btnShare;
    public Button btnEvaluation;
    public Button btnRemind;
    public Button btnPrivacy;

    @Override
    public int getContentId() {
        return R.id.viewContent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageClose:
                dismiss();
                break;
            default:
                // 等入弹出窗口关闭动画
                MenuTarget target = new MenuTarget(this, v);

                // This path does not set the dismissed flag; the listener closes the window with
                // dismissImmediately.
                Animation ani = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.pop_down);
                ani.setAnimationListener(new MenuActionListener(this, target));
                contentView.startAnimation(ani);
                break;
        }
    }

    public MenuPopup(Context context) {
        super(context);

        imageClose = rootView.findViewById(R.id.imageClose);
        btnShare = rootView.findViewById(R.id.btnShare);
        btnEvaluation = rootView.findViewById(R.id.btnEvaluation);
        btnRemind = rootView.findViewById(R.id.btnRemind);
        btnPrivacy = rootView.findViewById(R.id.btnPrivacy);

        imageClose.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnEvaluation.setOnClickListener(this);
        btnRemind.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
    }

    /**
     * Static helpers called from MenuActionListener. Each one forwards to the matching instance
     * method with the clicked view's context.
     */
    public static void onShare(MenuPopup menu, Context context) {
        menu.shareApp(context);
    }

    // 实时评价
    public static void onEvaluate(MenuPopup menu, Context context) {
        menu.startEvaluation(context);
    }

    // 隐私政策
    public static void onPrivacy(MenuPopup menu, Context context) {
        menu.startWeb(context);
    }

    // 打开实时评级
    public final void startEvaluation(Context context) {
        Intent i = new Intent();
        i.setClass(context, EvaluationActivity.class);
        context.startActivity(i);
    }

    // 打开网页界面
    public final void startWeb(Context context) {
        Intent i = new Intent();
        i.setClass(context, WebActivity.class);
        context.startActivity(i);
    }

    @Override
    public void show(View parent) {
        // Same steps as the base show: the window is placed at the parent window's origin, and
        // then the pop-up animation runs.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        animateIn(contentView);
    }

    public final void shareApp(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // share_url is used as a format string whose argument is the package name, so the shared
        // text contains this app's package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.getDefault(),
                context.getString(R.string.share_url), context.getPackageName()));
        context.startActivity(shareIntent);
    }
}
