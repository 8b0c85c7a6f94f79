package app.model;

/**
 * The selection changed; carries the new state of the row that changed.
 */
public class SelectionEvent {
    public boolean selected;

    public SelectionEvent(boolean selected) {
        this.selected = selected;
    }
}
