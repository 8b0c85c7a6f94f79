package app.model;

/**
 * Scan progress: the name being scanned and the size found so far, or, finished, the end of the scan.
 */
public class ScanProgress {
    public boolean finished;
    public String name;
    public long size;

    public ScanProgress(boolean finished) {
        this.finished = finished;
    }

    public ScanProgress(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
