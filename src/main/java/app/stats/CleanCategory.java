package app.stats;

/**
 * A row of the main list: kind 0 storage, 1 operate row, 2 ad banner.
 */
public class CleanCategory {
    public int kind;

    public CleanCategory(int kind) {
        this.kind = kind;
    }
}
