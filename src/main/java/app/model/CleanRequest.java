package app.model;

import java.io.Serializable;

/**
 * Asks CleanService for a clean: 0 junk files, 2 media, 3 contacts.
 */
public class CleanRequest implements Serializable {
    public int value;

    public CleanRequest(int value) {
        this.value = value;
    }
}
