/*
 * Posted from toggleSelection to the main looper, it redraws every row of the adapter after a
 * header toggle.
 */
package app.scan.adapter;

public class SelectionNotifyRunnable implements Runnable {
    public final CleanItemAdapter.SelectionViewHolder holder;

    public SelectionNotifyRunnable(CleanItemAdapter.SelectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.getAdapter().notifyDataSetChanged();
    }
}
