package app.junk;

/**
 * A tree whose leaves are counted rather than measured (contacts, app permissions); its nodes
 * carry no byte size, so it shares every rule of ItemTree.
 */
public class SimpleItemTree extends ItemTree {
}
