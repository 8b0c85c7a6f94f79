/*
 * Posted by CheckableItemHolder.onCheckClicked, it redraws every row once the node's selected flag
 * has been flipped.
 */
package app.scan.adapter;

public class UncheckedNotifyRunnable implements Runnable {
    public final CleanItemAdapter.CheckableItemHolder holder;

    public UncheckedNotifyRunnable(CleanItemAdapter.CheckableItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.getAdapter().notifyDataSetChanged();
    }


}
