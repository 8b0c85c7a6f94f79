package task;

import java.util.concurrent.Executor;

/**
 * The outcome of some work: its result, or the error that ended it.
 */
public class Task {
   public Object result;
   public Exception error;

   // On the executor, hands a success to the listener and a failure to the fallback.
   public static void runOn(final SuccessListener listener, final Callback fallback, final Task task, Executor executor) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            if (task.error == null) {
               listener.onSuccess(task.result);
            } else {
               fallback.run(task);
            }
         }
      });
   }
}
