package app.clean.task;

/**
 * Declares no methods; implementations define their own entry points.
 */
public interface SizeCallback {
}
