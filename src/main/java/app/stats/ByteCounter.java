package app.stats;

/**
 * Progress of a clean: index and count of the items done out of type, e bytes done out of
 * startTime; state 1 while running, 2 once done.
 */
public class ByteCounter {
    public int index;
    public int count;
    public int type;
    public long startTime;
    public int state;
    public long e;

    public ByteCounter(int state, int type, long startTime) {
        this.state = state;
        this.type = type;
        this.startTime = startTime;
    }

    public long getTotalBytes() {
        return e;
    }

    // One more item done, of this many bytes.
    public void add(long bytes) {
        index++;
        count++;
        e += bytes;
    }
}
