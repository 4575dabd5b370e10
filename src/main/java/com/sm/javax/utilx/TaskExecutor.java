package com.sm.javax.utilx;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * An object that runs its tasks on its own executor.
 */
public interface TaskExecutor {

  Executor getExecutor();

  default void execute(Runnable task) {
    getExecutor().execute(task);
  }

  /**
   * Runs command on the executor; a checked exception it throws goes to excProcessor.
   */
  default <E extends Exception> void execute(RunnableX<E> command, Consumer<E> excProcessor) {
    // The CatcherRunnable hands checked exceptions to excProcessor on the executor's thread
    // instead of losing them there.
    execute(new CatcherRunnable<E>(command, excProcessor));
  }

}
