/*
 * Base result type holding a running byte total that starts at zero.
 */
package app.clean.task;

public abstract class CleanResultBase {
    public long totalSize = 0;
}
