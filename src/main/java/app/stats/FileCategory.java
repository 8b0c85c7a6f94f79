package app.stats;

/**
 * The ad banner row.
 */
public class FileCategory extends CleanCategory {
    public FileCategory() {
        super(2);
    }
}
