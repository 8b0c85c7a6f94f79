package app.model;

import java.io.Serializable;

/**
 * Asks CleanService for a scan: 0 quick, 2 media, 3 apps, 4 contacts, 5 permissions.
 */
public class ScanRequest implements Serializable {
    public int value;

    public ScanRequest(int value) {
        this.value = value;
    }
}
