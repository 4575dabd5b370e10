package com.sm.javax.utilx;

import java.util.function.BiConsumer;

/**
 * BiConsumer around one that throws a checked exception of type E, for Map.forEach: the exception
 * is rethrown unchanged (undeclared), so it reaches the caller of forEach as thrown.
 */
public class CatcherBiConsumer<T, U, E extends Exception> implements BiConsumer<T, U> {

  @FunctionalInterface
  public interface Body<T, U, E extends Exception> {
    void accept(T t, U u) throws E;
  }

  private final Body<T, U, E> consumer;

  public CatcherBiConsumer(Body<T, U, E> consumer) {
    this.consumer = consumer;
  }

  @Override
  public void accept(T t, U u) {
    try {
      consumer.accept(t, u);
    } catch (Exception e) {
      // rethrow never returns; the throw statement only tells the compiler that accept ends here.
      // Runtime exceptions also pass unchanged.
      throw CatcherConsumer.<RuntimeException>rethrow(e);
    }
  }

}
