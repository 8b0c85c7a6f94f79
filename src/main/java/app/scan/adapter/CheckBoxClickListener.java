/*
 * Forwards a checkbox click to the holder's onCheckClicked, so each FileItemHolder subclass
 * decides how the node's selection changes.
 */
package app.scan.adapter;

import android.view.View;

public class CheckBoxClickListener implements View.OnClickListener {
    public final FileItemHolder holder;

    public CheckBoxClickListener(FileItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onCheckClicked();
    }
}
