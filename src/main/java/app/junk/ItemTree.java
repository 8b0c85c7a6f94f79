package app.junk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The result of one scan: top-level nodes, headers among them, each with its children.
 */
public class ItemTree {
    public List<TreeNode> nodes = new ArrayList<>();

    // The time the scan ended, in milliseconds; 0 before the first scan.
    public long scanTime;

    /**
     * The visible rows in display order: each visible node followed by its visible descendants.
     */
    public List<TreeNode> flatten() {
        List<TreeNode> rows = new ArrayList<>();
        addVisible(nodes, rows);
        return rows;
    }

    private static void addVisible(List<TreeNode> from, List<TreeNode> rows) {
        for (TreeNode node : from) {
            if (node.visible) {
                rows.add(node);
                addVisible(node.children, rows);
            }
        }
    }

    /**
     * The selected leaves, at any depth: what a clean removes and the ticker counts.
     */
    public List<TreeNode> getLeafNodes() {
        List<TreeNode> leaves = new ArrayList<>();
        addLeaves(nodes, leaves);
        return leaves;
    }

    private static void addLeaves(List<TreeNode> from, List<TreeNode> leaves) {
        for (TreeNode node : from) {
            if (node.leaf) {
                if (node.selected) {
                    leaves.add(node);
                }
            } else {
                addLeaves(node.children, leaves);
            }
        }
    }

    public static long sumSizes(List<TreeNode> list) {
        long total = 0;
        for (TreeNode node : list) {
            total += node.getSize();
        }
        return total;
    }

    public TreeNode findNode(Object key) {
        return find(nodes, key);
    }

    private static TreeNode find(List<TreeNode> from, Object key) {
        for (TreeNode node : from) {
            if (node.key != null && node.key.equals(key)) {
                return node;
            }
            TreeNode found = find(node.children, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The nodes with these keys, in the order of the keys; keys not found are skipped.
    public List<TreeNode> findNodes(int... keys) {
        List<TreeNode> found = new ArrayList<>();
        for (int key : keys) {
            TreeNode node = findNode(key);
            if (node != null) {
                found.add(node);
            }
        }
        return found;
    }

    public void removeNode(Object key) {
        remove(nodes, key);
    }

    private static void remove(List<TreeNode> from, Object key) {
        Iterator<TreeNode> it = from.iterator();
        while (it.hasNext()) {
            TreeNode node = it.next();
            if (node.key != null && node.key.equals(key)) {
                it.remove();
            } else {
                remove(node.children, key);
            }
        }
    }

    /**
     * How many nodes the tree holds, at any depth; 0 when nothing is left.
     */
    public int getNodeCount() {
        return count(nodes);
    }

    private static int count(List<TreeNode> from) {
        int total = from.size();
        for (TreeNode node : from) {
            total += count(node.children);
        }
        return total;
    }

    /**
     * Drops the selected leaves, the ones a clean has just removed.
     */
    public void pruneChildren() {
        prune(nodes);
    }

    private static void prune(List<TreeNode> from) {
        Iterator<TreeNode> it = from.iterator();
        while (it.hasNext()) {
            TreeNode node = it.next();
            if (node.leaf && node.selected) {
                it.remove();
            } else {
                prune(node.children);
            }
        }
    }

    /**
     * Drops the categories left without children, then the headers left with no row under them.
     */
    public void removeRedundant() {
        dropEmpty(nodes);
        List<TreeNode> kept = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode node = nodes.get(i);
            boolean lastOfGroup = i + 1 == nodes.size() || nodes.get(i + 1).level == 0;
            if (node.level != 0 || !lastOfGroup) {
                kept.add(node);
            }
        }
        nodes = kept;
    }

    private static void dropEmpty(List<TreeNode> from) {
        Iterator<TreeNode> it = from.iterator();
        while (it.hasNext()) {
            TreeNode node = it.next();
            dropEmpty(node.children);
            if (!node.leaf && node.level != 0 && node.children.isEmpty()) {
                it.remove();
            }
        }
    }
}
