/*
 * Callback that, when run, passes the given task with its stored listener, fallback and executor
 * to Task.runOn, then returns null.
 */
package task;

import java.util.concurrent.Executor;

public class ExecutorAction implements Callback {
   public final SuccessListener listener;
   public final Callback fallback;
   public final Executor executor;

   @Override
   public Object run(Task task) {
      Task.runOn(listener, fallback, task, executor);
      return null;
   }

   public ExecutorAction(final Task primary, final SuccessListener callback, final Callback fallback,
         final Executor executor) {
      this.listener = callback;
      this.fallback = fallback;
      this.executor = executor;
   }
}
