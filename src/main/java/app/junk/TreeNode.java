package app.junk;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a scan tree: a header (level 0), a category or app (1), a file (2), a media file (3),
 * a contact (4) or an app hidden under a permission group (5).
 */
public class TreeNode implements Comparable<TreeNode> {
    public Object key;
    public String path;
    public Object payload;
    public int level;
    public boolean leaf;
    public boolean visible = true;
    public boolean selected = true;
    public List<TreeNode> children = new ArrayList<>();
    public long size;

    /**
     * A node without children has its own size; any other node is the sum of its children.
     */
    public long getSize() {
        if (children.isEmpty()) {
            return size;
        }
        long total = 0;
        for (TreeNode child : children) {
            total += child.getSize();
        }
        return total;
    }

    public String getPath() {
        return path;
    }

    public Object getPayload() {
        return payload;
    }

    // Selecting a node selects everything under it, hidden children included.
    public void setSelected(boolean selected) {
        this.selected = selected;
        for (TreeNode child : children) {
            child.setSelected(selected);
        }
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    // Larger nodes first.
    @Override
    public int compareTo(TreeNode other) {
        return Long.compare(other.getSize(), getSize());
    }
}
