package app.junk;

/**
 * A phone number of a contact: the contact id in modifiedTime, the number, and how often and when
 * it was last contacted.
 */
public class ContactNode extends FileNode {
    public static final long STALE_MILLIS = 365L * 24 * 60 * 60 * 1000;

    public int timesContacted;
    public long lastContacted;
    public String number;

    public ContactNode(long dataId, long contactId, String name, String number) {
        super(String.valueOf(dataId), name, number, contactId);
        this.number = number;
        this.level = 4;
    }

    // Not contacted for a year or more.
    public boolean isStale() {
        return System.currentTimeMillis() - lastContacted >= STALE_MILLIS;
    }
}
