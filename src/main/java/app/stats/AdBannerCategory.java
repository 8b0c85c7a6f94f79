package app.stats;

/**
 * The ad banner row.
 */
public class AdBannerCategory extends CleanCategory {
    public AdBannerCategory() {
        super(2);
    }
}
