/*
 * Shows the nodes of an ItemTree in a RecyclerView, where every adapter position indexes the list
 * returned by items.flatten(). A node's level is its view type, and onCreateViewHolder maps each
 * level to a layout and a holder class. onBindViewHolder binds FileItemHolder subclasses directly
 * and leaves other holders to bind themselves in setPosition. Row and checkbox clicks change node
 * flags (visible, selected), post a notifyDataSetChanged to the main looper through the small
 * Runnable classes, and post the node or a SelectionEvent on the default EventBus. Holders keep
 * the position from their last bind, and click handlers re-read the node at that position in the
 * list at click time.
 */
package app.scan.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.junk.ItemTree;
import app.junk.MediaFileNode;
import app.junk.ContactNode;
import app.junk.TreeNode;
import app.model.SelectionEvent;

import com.bojosiera.master.cleaner.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * The adapter is raw, so onBindViewHolder tells holder kinds apart with instanceof.
 */
public class CleanItemAdapter extends RecyclerView.Adapter {

    /**
     * Public and replaceable, and every count, type and bind reads it again, so a new tree shows
     * after the next notify.
     */
    public ItemTree items;

    public CleanItemAdapter(ItemTree items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The node's level is used as the view type passed to onCreateViewHolder, so levels outside
        // 0 to 5 fall to the default holder.
        List<TreeNode> nodeList = items.flatten();
        TreeNode node = nodeList.get(position);
        return node.level;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FileItemHolder) {
            List<TreeNode> nodeList = items.flatten();
            // The same position indexes the list for the view type and for the node, so both must
            // come from the same tree state.
            TreeNode data = nodeList.get(position);
            ((FileItemHolder) holder).setPosition(position);
            // Payload picks the logo: null gives R.drawable.android, a Drawable is shown as is, a
            // String path is loaded only for a MediaFileNode, and an Integer is a drawable
            // resource id; any other payload leaves the recycled view's previous image.
            if (data.getPayload() == null) {
                ((FileItemHolder) holder).logoView.setImageResource(R.drawable.android);
            } else if (data.getPayload() instanceof Drawable) {
                ((FileItemHolder) holder).logoView.setImageDrawable((Drawable) data.getPayload());
            } else if (data.getPayload() instanceof String && data instanceof MediaFileNode) {
                // Load the media file as a 50x50 thumbnail, reusing the old controller
                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(data.getPayload().toString())));
                requestBuilder.setResizeOptions(new ResizeOptions(50, 50));
                ImageRequest request = requestBuilder.build();
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setImageRequest(request);
                builder.setAutoPlayAnimations(true);
                builder.setOldController(((FileItemHolder) holder).logoView.getController());
                AbstractDraweeController controller = builder.build();
                ((FileItemHolder) holder).logoView.setController(controller);
            } else if (data.getPayload() instanceof Integer) {
                ((FileItemHolder) holder).logoView.setImageResource((Integer) data.getPayload());
            }
            ((FileItemHolder) holder).nameView.setText(data.getPath());
            ((FileItemHolder) holder).bindItem(data);
            // The divider shows only when the next row has the same level; for levels [1,2,2,1] it
            // is visible on row 1 and hidden on rows 2 and 3, and the first check keeps the last
            // row from reading past the end.
            if (position != (getItemCount() - 1) && getItemViewType(position + 1) == data.level) {
                ((FileItemHolder) holder).lineView.setVisibility(View.VISIBLE);
            } else {
                ((FileItemHolder) holder).lineView.setVisibility(View.INVISIBLE);
            }
            // Compare first so setChecked runs only when the box and the node disagree.
            if (((FileItemHolder) holder).checkBox.isChecked() != data.selected) {
                ((FileItemHolder) holder).checkBox.setChecked(data.selected);
            }
        } else if (holder instanceof PositionViewHolder) {
            ((PositionViewHolder) holder).setPosition(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Levels outside 0 to 5 keep item_package, which matches the default CheckableItemHolder
        // below.
        int resId = R.layout.item_package;
        switch (viewType) {
            case 0: {
                resId = R.layout.item_selection;
                break;
            }
            case 1: {
                resId = R.layout.item_package;
                break;
            }
            case 2: {
                resId = R.layout.item_file;
                break;
            }
            case 3: {
                resId = R.layout.item_media;
                break;
            }
            case 4: {
                resId = R.layout.item_file;
                break;
            }
            case 5: {
                resId = R.layout.item_media;
                break;
            }
        }
        // Inflating without a parent drops the XML root's layout params, so full-width,
        // wrap-height params are set by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Level 0 gets SelectionViewHolder, 1 and unknown levels CheckableItemHolder, 2, 3 and 5
        // ClickableItemHolder, and 4 TitleItemHolder; levels 2 and 4 share item_file, while 3 and
        // 5 share item_media.
        switch (viewType) {
            case 0: {
                return new SelectionViewHolder(view);
            }
            case 1: {
                return new CheckableItemHolder(view);
            }
            case 2: {
                return new ClickableItemHolder(view);
            }
            case 3: {
                return new ClickableItemHolder(view);
            }
            case 4: {
                return new TitleItemHolder(view);
            }
            case 5: {
                return new ClickableItemHolder(view);
            }
            default: {
                return new CheckableItemHolder(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counted again from the tree on each call, with no cached size.
        List<TreeNode> nodeList = items.flatten();
        return nodeList.size();
    }

    /**
     * Header row for level 0 nodes, showing a name and a checkbox whose toggle spreads to the rows
     * below it.
     */
    public class SelectionViewHolder extends PositionViewHolder {

        public TextView nameView;
        public CheckBox checkBox;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textName);
            checkBox = itemView.findViewById(R.id.checkBox);
            checkBox.setOnClickListener(new SelectionClickListener(this, CleanItemAdapter.this));
        }

        /**
         * All binding for this holder happens here, because onBindViewHolder only calls
         * setPosition for holders that are not FileItemHolder.
         */
        @Override
        public void setPosition(int position) {
            this.position = position;
            List<TreeNode> nodeList = items.flatten();
            TreeNode item = nodeList.get(this.position);
            nameView.setText(item.getPath());
            if (checkBox.isChecked() != item.selected) {
                checkBox.setChecked(item.selected);
            }
        }

        /**
         * Package-private access to the outer adapter, used by SelectionNotifyRunnable to redraw.
         */
        CleanItemAdapter getAdapter() {
            return CleanItemAdapter.this;
        }

        /**
         * Flips the header node, then copies its new state onto each following row until one with
         * the header's level; for levels [0,1,2,1,0], toggling row 0 sets rows 1 to 3 and stops at
         * row 4.
         */
        public static void toggleSelection(SelectionViewHolder holder) {
            CleanItemAdapter adapter = holder.getAdapter();
            List<TreeNode> nodeList = adapter.items.flatten();
            TreeNode item = nodeList.get(holder.position);
            item.setSelected(!item.selected);
            // Apply the new state to the following items up to the next one of the same level
            int index = holder.position + 1;
            while (index < nodeList.size()) {
                TreeNode node = nodeList.get(index);
                if (node.level == item.level) {
                    break;
                }
                node.setSelected(item.selected);
                index++;
            }
            // The redraw is posted to the main looper, so it runs after this click handler
            // returns. The SelectionEvent carries the header's new state.
            new Handler(Looper.getMainLooper()).post(new SelectionNotifyRunnable(holder));
            EventBus.getDefault().post(new SelectionEvent(item.selected));
        }
    }

    /**
     * Rows of level 1 and of unknown levels: tapping the row flips its children's visibility, and
     * the checkbox flips only this node.
     */
    public class CheckableItemHolder extends FileItemHolder {

        public CheckableItemHolder(View itemView) {
            super(itemView);
        }

        CleanItemAdapter getAdapter() {
            return CleanItemAdapter.this;
        }

        @Override
        public void onClick(View v) {
            List<TreeNode> nodeList = items.flatten();
            TreeNode item = nodeList.get(position);
            // Each direct child's visible flag is inverted, so a second tap restores the first
            // state.
            for (TreeNode child : item.children) {
                child.visible = !child.visible;
            }
            new Handler(Looper.getMainLooper()).post(new CheckedNotifyRunnable(this));
            // Row taps send the node itself, not a SelectionEvent.
            EventBus.getDefault().post(item);
        }

        @Override
        public void onCheckClicked() {
            List<TreeNode> nodeList = items.flatten();
            TreeNode item = nodeList.get(position);
            // Unlike toggleSelection, no loop over the following rows runs here.
            item.setSelected(!item.selected);
            // The full redraw is posted so it runs after this click handler has returned.
            new Handler(Looper.getMainLooper()).post(new UncheckedNotifyRunnable(this));
            EventBus.getDefault().post(new SelectionEvent(item.selected));
        }
    }

    /**
     * Rows whose tap posts the node itself, with a checkbox that flips only that node's selection.
     */
    public class ClickableItemHolder extends FileItemHolder {

        public ClickableItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            List<TreeNode> nodeList = items.flatten();
            TreeNode item = nodeList.get(position);
            EventBus.getDefault().post(item);
        }

        @Override
        public void onCheckClicked() {
            List<TreeNode> nodeList = items.flatten();
            TreeNode item = nodeList.get(position);
            item.setSelected(!item.selected);
            // No redraw is posted here; the clicked CheckBox has already toggled itself to the new
            // state.
            EventBus.getDefault().post(new SelectionEvent(item.selected));
        }
    }

    /**
     * Level 4 rows. For a ContactNode the size slot shows the number instead of a formatted size.
     * Other nodes leave the size view as it was, since the base binding is not called.
     */
    public class TitleItemHolder extends ClickableItemHolder {

        public TitleItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(TreeNode node) {
            if (node instanceof ContactNode) {
                ContactNode param = (ContactNode) node;
                sizeView.setText(param.number);
            }
        }
    }
}
