package app.model;

/**
 * How the done dialog closed: 1 outside, 2 OK, 3 again.
 */
public class DoneDialogResult {
    public int value;

    public DoneDialogResult(int value) {
        this.value = value;
    }
}
