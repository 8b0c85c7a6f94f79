package app.clean.task;

/**
 * Receives the measured size of one package.
 */
public interface SizeCallback {
    void addItem(long size);
}
