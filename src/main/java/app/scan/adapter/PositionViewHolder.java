/*
 * Base holder that remembers the adapter position given at bind time and acts as its own click
 * listener, which does nothing by default.
 */
package app.scan.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PositionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public int position;

    public PositionViewHolder(View itemView) {
        super(itemView);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {

    }
}
