/*
 * Popup that shows a file's path with a cancel link. showFile places the window, fills in the path
 * and plays the pop-up animation. Only the cancel view is wired, and it animates the popup away.
 */
package app.clean.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.junk.FileNode;

import com.bojosiera.master.cleaner.R;

/**
 * 预览文件
 */

public class PreviewFilePopup extends BasePopup {

    public TextView pathView;
    public TextView cancelView;

    public PreviewFilePopup(Context context) {
        super(context);

        pathView = rootView.findViewById(R.id.textPath);
        cancelView = rootView.findViewById(R.id.textCancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public int getContentId() {
        return R.id.contentView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_file_view;
    }

    public void showFile(View parent, FileNode node) {
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        // The path is set after the window is placed but before the animation starts, so it is
        // already there when the content appears.
        pathView.setText(node.filePath);

        animateIn(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textCancel:
                dismiss();
                break;
        }
    }
}
