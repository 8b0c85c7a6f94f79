package task;

import java.util.concurrent.Executor;

public class ExecutorAction implements Callback {
   public final SuccessListener primary;
   public final Callback fallback;
   public final Executor executor;

   @Override
   public Object run(Task task) {
      Task.runOn(primary, fallback, task, executor);
      return null;
   }

   public ExecutorAction(final Task primary, final SuccessListener callback, final Callback fallback,
         final Executor executor) {
      this.primary = callback;
      this.fallback = fallback;
      this.executor = executor;
   }
}
