/*
 * Posted by CheckableItemHolder.onClick once child visibility has flipped, it redraws every row of
 * the owning adapter.
 */
package app.scan.adapter;

public class CheckedNotifyRunnable implements Runnable {
    public final CleanItemAdapter.CheckableItemHolder holder;

    public CheckedNotifyRunnable(CleanItemAdapter.CheckableItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.getAdapter().notifyDataSetChanged();
    }
}
