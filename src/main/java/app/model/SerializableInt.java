package app.model;

import java.io.Serializable;

/**
 * Asks CleanService for a clean: 0 junk files, 2 media, 3 contacts.
 */
public class SerializableInt implements Serializable {
    public int value;

    public SerializableInt(int value) {
        this.value = value;
    }
}
