package app.stats;

/**
 * Progress of a clean: index and count of the items done out of totalCount, doneBytes out of
 * totalBytes; state 1 while running, 2 once done.
 */
public class ByteCounter {
    public int index;
    public int count;
    public int totalCount;
    public long totalBytes;
    public int state;
    public long doneBytes;

    public ByteCounter(int state, int totalCount, long totalBytes) {
        this.state = state;
        this.totalCount = totalCount;
        this.totalBytes = totalBytes;
    }

    public long getDoneBytes() {
        return doneBytes;
    }

    // One more item done, of this many bytes.
    public void add(long bytes) {
        index++;
        count++;
        doneBytes += bytes;
    }
}
