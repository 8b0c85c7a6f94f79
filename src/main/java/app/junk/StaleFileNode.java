package app.junk;

/**
 * A phone number of a contact: the contact id in modifiedTime, the number in fileName, how often
 * and when it was last contacted in flags and lastAccessed.
 */
public class StaleFileNode extends FileNode {
    public static final long STALE_MILLIS = 365L * 24 * 60 * 60 * 1000;

    public int flags;
    public long lastAccessed;
    public String fileName;

    public StaleFileNode(long dataId, long contactId, String name, String number) {
        super(String.valueOf(dataId), name, number, contactId);
        this.fileName = number;
        this.level = 4;
    }

    // Not contacted for a year or more.
    public boolean isStale() {
        return System.currentTimeMillis() - lastAccessed >= STALE_MILLIS;
    }
}
