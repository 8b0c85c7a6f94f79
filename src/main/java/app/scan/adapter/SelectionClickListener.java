/*
 * Click listener for a header checkbox that runs SelectionViewHolder.toggleSelection on the holder
 * given at construction.
 */
package app.scan.adapter;

import android.view.View;

public class SelectionClickListener implements View.OnClickListener {
    public final CleanItemAdapter.SelectionViewHolder holder;

    public SelectionClickListener(CleanItemAdapter.SelectionViewHolder holder, CleanItemAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CleanItemAdapter.SelectionViewHolder.toggleSelection(holder);
    }
}
