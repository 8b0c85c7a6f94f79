/*
 * Unit tests for ItemTree on a small hand-built tree. The tree has two level-0 header nodes, two
 * level-1 groups holding file leaves, and a bare leaf. The tests check that flatten lists visible
 * rows depth-first, that leaf lists and size sums drop deselected branches, and that pruneChildren
 * plus removeRedundant keep only unselected leaves and their ancestors.
 */
package app.junk;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ItemTreeTest {

    /**
     * Sets key and level directly; the tests use level 0 for headers and level 1 for the groups
     * under them.
     */
    static TreeNode node(Object key, int level) {
        TreeNode node = new TreeNode();
        node.key = key;
        node.level = level;
        return node;
    }

    static FileNode file(String path, long size) {
        // Passes the path as the first three constructor arguments, so each leaf's key is its
        // path, such as "a".
        FileNode file = new FileNode(path, path, path, 0);
        file.size = size;
        return file;
    }

    // [header, logs(a, b), apks(c)], [header2, contact-like leaf d]
    static ItemTree tree() {
        ItemTree tree = new ItemTree();
        TreeNode logs = node(1, 1);
        logs.addChild(file("a", 10));
        logs.addChild(file("b", 20));
        TreeNode apks = node(2, 1);
        apks.addChild(file("c", 40));
        tree.nodes.addAll(Arrays.asList(node(100, 0), logs, apks, node(200, 0), file("d", 0)));
        return tree;
    }

    @Test
    public void flattenShowsVisibleRowsInOrder() {
        ItemTree tree = tree();
        // Five top-level entries plus the three group children a, b and c give eight rows.
        assertEquals(8, tree.flatten().size());
        tree.nodes.get(1).children.get(0).visible = false;
        assertEquals(Arrays.asList(100, 1, "b", 2, "c", 200, "d"),
                tree.flatten().stream().map(n -> n.key).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void leavesAndSumsFollowTheSelection() {
        ItemTree tree = tree();
        assertEquals(4, tree.getLeafNodes().size());
        assertEquals(70, ItemTree.sumSizes(tree.getLeafNodes()));
        // A group's size is the sum of its children: 10 + 20 = 30.
        assertEquals(30, tree.nodes.get(1).getSize());
        tree.nodes.get(1).setSelected(false);
        // Deselecting the logs group drops a and b, leaving c (40) plus d (0) = 40.
        assertEquals(40, ItemTree.sumSizes(tree.getLeafNodes()));
        // The nodes come back in the order of the keys asked for, so apks comes before logs.
        assertEquals(Arrays.asList(tree.nodes.get(2), tree.nodes.get(1)), tree.findNodes(2, 1));
    }

    @Test
    public void pruneAndRemoveRedundantLeaveOnlyWhatWasNotCleaned() {
        ItemTree tree = tree();
        tree.findNode("a").selected = false;
        tree.pruneChildren();
        // With only "a" unselected, the rest is cleaned away and only header 100, its group and
        // "a" are left.
        tree.removeRedundant();
        assertEquals(Arrays.asList(100, 1, "a"),
                tree.flatten().stream().map(n -> n.key).collect(java.util.stream.Collectors.toList()));
        assertEquals(3, tree.getNodeCount());

        tree.findNode("a").selected = true;
        tree.pruneChildren();
        tree.removeRedundant();
        // Once "a" is selected too, nothing is left, not even the headers.
        assertEquals(0, tree.getNodeCount());
    }
}
