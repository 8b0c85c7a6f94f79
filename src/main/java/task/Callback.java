/*
 * Fallback that Task.runOn calls with a failed Task; its result is ignored.
 */
package task;

public interface Callback {
   Object run(Task task);
}
