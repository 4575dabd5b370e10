package com.sm.javax.utilx;

import java.util.function.Consumer;

/**
 * Runnable around a command that may throw a checked exception: the exception is handed to the
 * exception processor instead of escaping run. Runtime exceptions pass through.
 */
public class CatcherRunnable<E extends Exception> implements Runnable {

  private final RunnableX<E> command;
  private final Consumer<E> excProcessor;

  public CatcherRunnable(RunnableX<E> command, Consumer<E> excProcessor) {
    this.command = command;
    this.excProcessor = excProcessor;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void run() {
    try {
      command.run();
    } catch (RuntimeException e) {
      // Runtime exceptions are caught first so they escape run and never reach excProcessor.
      throw e;
    } catch (Exception e) {
      // The cast is erased, so excProcessor gets the exception object exactly as it was thrown.
      excProcessor.accept((E) e);
    }
  }

}
