package app.stats;

/**
 * An operate row: title and description string ids and an icon drawable id.
 */
public class OperateCategory extends CleanCategory {
    public int titleId;
    public int descriptionId;
    public int iconId;

    public OperateCategory(int titleId, int descriptionId, int iconId) {
        super(1);
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        this.iconId = iconId;
    }
}
