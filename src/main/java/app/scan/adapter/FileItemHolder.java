/*
 * Base holder for the file-like rows of CleanItemAdapter. It finds the logo, name, size, checkbox
 * and divider views, routes checkbox clicks through CheckBoxClickListener to onCheckClicked, and
 * row clicks to onClick. Both hooks do nothing here; subclasses override them.
 */
package app.scan.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.junk.TreeNode;

import com.bojosiera.master.cleaner.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FileItemHolder extends PositionViewHolder {

    public SimpleDraweeView logoView;
    public TextView nameView;
    public TextView sizeView;
    public CheckBox checkBox;
    public View lineView;

    public FileItemHolder(View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.imageLogo);
        nameView = itemView.findViewById(R.id.textName);
        sizeView = itemView.findViewById(R.id.textSize);
        checkBox = itemView.findViewById(R.id.checkBox);
        lineView = itemView.findViewById(R.id.viewItemLine);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));
        // The holder is its own row listener, so overriding onClick changes what a row tap does.
        itemView.setOnClickListener(this);
    }

    public void bindItem(TreeNode node) {
        // A size of zero or below hides the text with INVISIBLE, so the row keeps its layout
        // space.
        if ((node.getSize()) > 0) {
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(Formatter.formatFileSize(sizeView.getContext(), (node.getSize())));
        } else {
            sizeView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Hook for checkbox clicks, overridden by holders that change selection.
     */
    public void onCheckClicked() {

    }
}
