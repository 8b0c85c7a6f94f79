package app.model;

/**
 * The selection changed; carries the new state of the row that changed.
 */
public class Flag {
    public boolean selected;

    public Flag(boolean selected) {
        this.selected = selected;
    }
}
