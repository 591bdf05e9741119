/*
 * Executor that passes every task to one worker thread from Executors.newSingleThreadExecutor, so
 * tasks run one after another in submission order.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SingleThreadExecutor implements Executor {

  private final ExecutorService executor;

  public SingleThreadExecutor() {
    executor =
        Executors.newSingleThreadExecutor();
  }

  @Override
  public void execute(Runnable task) {
    executor.execute(task);
  }
}
