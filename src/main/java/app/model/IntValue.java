package app.model;

/**
 * How the done dialog closed: 1 outside, 2 OK, 3 again.
 */
public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
