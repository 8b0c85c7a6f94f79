package app.stats;

/**
 * An operate row: title and subtitle string ids and an icon drawable id.
 */
public class SizedCategory extends CleanCategory {
    public int primary;
    public int secondary;
    public int tertiary;

    public SizedCategory(int primary, int secondary, int tertiary) {
        super(1);
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
