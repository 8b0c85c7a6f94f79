package app.model;

/**
 * Scan progress: the name being scanned and the size found so far, or, enabled, the end of the scan.
 */
public class TextFlag {
    public boolean enabled;
    public String name;
    public long size;

    public TextFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public TextFlag(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
