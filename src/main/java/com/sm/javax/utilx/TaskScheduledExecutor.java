package com.sm.javax.utilx;

import java.util.concurrent.ScheduledExecutorService;

/**
 * An object that runs and schedules its tasks on its own scheduled executor.
 */
public interface TaskScheduledExecutor extends TaskExecutor {

  /**
   * The narrowed return type lets callers schedule tasks without a cast.
   */
  @Override
  ScheduledExecutorService getExecutor();

}
